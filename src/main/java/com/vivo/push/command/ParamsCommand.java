/*
 * Sends a string map of parameters together with a request id. encode writes the map and the id.
 * decode restores the map through getSerializable and keeps the current id when its key is
 * missing. logParams writes a debug line with the id and one parameter value, falling back to a
 * second key when the first gives nothing.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;
import com.vivo.push.BaseCommand;
import com.vivo.push.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class ParamsCommand extends BaseCommand {
    private HashMap<String, String> params;
    private long requestId;

    public ParamsCommand() {
        super(2012);
    }

    public ParamsCommand(long requestId) {
        // Chains to the no-argument constructor so the fixed code 2012 is set in one place.
        this();
        this.requestId = requestId;
    }

    /**
     * Stores the caller's HashMap itself, so later changes by the caller show here. A HashMap
     * argument picks this overload over the Map one.
     */
    public final void setParams(HashMap<String, String> hashMap) {
        this.params = hashMap;
    }

    public final void setParams(Map<String, String> map) {
        // Copies the map, so the command keeps its own snapshot.
        this.params = new HashMap<>(map);
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.params);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.requestId);
    }

    public final void logParams() {
        HashMap<String, String> hashMap = this.params;
        String tag = H4c5f673a._se_v1("").intern();
        String message;
        // A null map logs a fixed message instead of reading any values.
        if (hashMap == null) {
            message = H4c5f673a._se_v1("").intern();
        } else {
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(this.requestId);
            sb.append(H4c5f673a._se_v1("").intern());
            String str = this.params.get(H4c5f673a._se_v1("").intern());
            // Falls back to the second key when the first value is null or empty. If both are
            // missing, StringBuilder appends "null".
            if (TextUtils.isEmpty(str)) {
                str = this.params.get(H4c5f673a._se_v1("").intern());
            }
            sb.append(str);
            message = sb.toString();
        }
        Logger.d(tag, message);
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        // The stored value must be a HashMap for this cast to succeed.
        this.params = (HashMap) pushCommand.getSerializable(H4c5f673a._se_v1("").intern());
        // The default is the current id, so a command built with an id keeps it when the key is
        // absent.
        this.requestId = pushCommand.getLong(H4c5f673a._se_v1("").intern(), this.requestId);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(H4c5f673a._se_v1("").intern());
        stringBuilder.append(this.requestId);
        stringBuilder.append(H4c5f673a._se_v1("").intern());
        return stringBuilder.toString();
    }
}
