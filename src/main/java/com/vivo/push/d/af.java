package com.vivo.push.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.e_2;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;

final class af extends z {
        public af(com.vivo.push.o pushCommand) {
            super(pushCommand);
        }

        @Override
        public final void a(com.vivo.push.o pushCommand) {
            boolean readyDealTask;
            com.vivo.push.b.u timestampCommand = (com.vivo.push.b.u) pushCommand;
            readyDealTask = e_2.a().g();
            final String TAG = H4c5f673a._se_v1("").intern();
            if (readyDealTask && !a(com.vivo.push.util.z.c(a_4), timestampCommand.e(), timestampCommand.i())) {
                com.vivo.push.util.p.d(TAG, H4c5f673a._se_v1("").intern());
                com.vivo.push.b.x paramsCommand = new com.vivo.push.b.x(1021L);
                HashMap<String, String> hashMap = new HashMap<>();
                String resTaskId = String.valueOf(timestampCommand.f());
                hashMap.put(H4c5f673a._se_v1("").intern(), resTaskId);
                String pkgName = com.vivo.push.util.z.b(a_4, a_4.getPackageName());
                if (!TextUtils.isEmpty(pkgName)) {
                    hashMap.put(H4c5f673a._se_v1("").intern(), pkgName);
                }
                paramsCommand.a(hashMap);
                e_2.a().a(paramsCommand);
            } else {
                boolean repealResult = NotifyAdapterUtil.repealNotifyById(a_4, timestampCommand.d());
                com.vivo.push.util.p.d(TAG, new StringBuilder(H4c5f673a._se_v1("").intern()).append(timestampCommand.d()).append(H4c5f673a._se_v1("").intern()).append(repealResult).toString());
                if (repealResult) {
                    com.vivo.push.util.p.b(a_4, new StringBuilder(H4c5f673a._se_v1("").intern()).append(timestampCommand.d()).toString());
                    com.vivo.push.util.e.a(a_4, timestampCommand.d(), 1031L);
                } else {
                    com.vivo.push.util.p.d(TAG, new StringBuilder(H4c5f673a._se_v1("").intern()).append(timestampCommand.d()).toString());
                    com.vivo.push.util.p.c(a_4, new StringBuilder(H4c5f673a._se_v1("").intern()).append(timestampCommand.d()).toString());
                }
            }
        }
}
