/*
 * Singleton entry point for the push client. initialize must run first, since every method uses
 * the stored context. Commands go through IntentSender to the package that
 * PackageUtils.getDefaultPackage picks, and when none exists they are only logged. Tags persist as
 * one string set in PreferenceStore, and each change reads, copies, edits and rewrites the whole
 * set.
 */
package com.vivo.push;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.sender.IntentSender;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PreferenceStore;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PushClient {
    private static final String TAG = H4c5f673a._se_v1("").intern();
    private static final String KEY_TAGS = H4c5f673a._se_v1("").intern();
    private static final PushClient INSTANCE = new PushClient();
    private Context context;

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // retained.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return this.context;
    }

    public void sendCommand(BaseCommand command) {
        String target = PackageUtils.getDefaultPackage(this.context);
        // With no push service package, the command is only logged with its type and is not sent.
        if (TextUtils.isEmpty(target)) {
            Logger.d(TAG, H4c5f673a._se_v1("").intern() + command.getType());
            return;
        }
        IntentSender.sendCommandToTarget(this.context, target, command);
    }

    public boolean isVerifySignatureEnabled() {
        return ClientConfigManagerImpl.getInstance(this.context).isVerifySignature();
    }

    public long getVersion() {
        String servicePackage = PackageUtils.getDefaultPackage(this.context);
        // -1 marks a missing service, below the 1400 threshold used by BaseCommand.
        return TextUtils.isEmpty(servicePackage) ? -1 : PackageUtils.getVersionCode(this.context, servicePackage);
    }

    public boolean isPushServiceInstalled() {
        return !TextUtils.isEmpty(PackageUtils.getDefaultPackage(this.context));
    }

    public void addTags(List<String> tags) {
        // Copies into a new HashSet so the set returned by the store is not edited; duplicates
        // merge, so adding an existing tag changes nothing.
        Set<String> stored = new HashSet<>(PreferenceStore.getInstance().getStringSet(KEY_TAGS));
        stored.addAll(tags);
        PreferenceStore.getInstance().putStringSet(KEY_TAGS, stored);
    }

    public void removeTags(List<String> tags) {
        Set<String> stored = new HashSet<>(PreferenceStore.getInstance().getStringSet(KEY_TAGS));
        // Tags that are not stored are simply ignored.
        stored.removeAll(tags);
        PreferenceStore.getInstance().putStringSet(KEY_TAGS, stored);
    }

    public void removeTag(String tag) {
        removeTags(Collections.singletonList(tag));
    }

    public void clearTags() {
        // Writes an empty set rather than removing the key.
        PreferenceStore.getInstance().putStringSet(KEY_TAGS, new HashSet<String>());
    }

    public void onCommandResult(String commandId, int code) {
        // Results are only logged, as the command id followed by the code.
        Logger.d(TAG, commandId + H4c5f673a._se_v1("").intern() + code);
    }
}
