package com.vivo.push.d;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.e_2;

final class ah extends com.vivo.push.l {

    public ah(com.vivo.push.o pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void a(com.vivo.push.o pushCommand) {
        final String logPrefix = H4c5f673a._se_v1("").intern();
        final String TAG = H4c5f673a._se_v1("").intern();
        if (a_4 == null) {
            com.vivo.push.util.p.d(TAG, new StringBuilder(logPrefix).append(pushCommand).append(H4c5f673a._se_v1("").intern()).toString());
            return;
        }
        if (pushCommand == null) {
            com.vivo.push.util.p.d(TAG, H4c5f673a._se_v1("").intern());
            return;
        }

        com.vivo.push.model.b pushConfig = com.vivo.push.util.t.a(a_4);
        switch (pushCommand.b()) {
            case 2009:
                com.vivo.push.util.p.a(ClientConfigManagerImpl.getInstance(a_4).isDebug());
                if (com.vivo.push.util.p.a()) {
                    e_2.a().i();
                    com.vivo.push.util.b firstHelper = new com.vivo.push.util.b();
                    firstHelper.a(a_4, H4c5f673a._se_v1("").intern());
                    firstHelper.a();
                    com.vivo.push.util.b secondHelper = new com.vivo.push.util.b();
                    secondHelper.a(a_4, H4c5f673a._se_v1("").intern());
                    secondHelper.a();
                    if (!e_2.a().e()) {
                        ClientConfigManagerImpl.getInstance(a_4).clearPush();
                    }
                }
                break;
            case 2011:
                com.vivo.push.b.w appStatusCommand = (com.vivo.push.b.w) pushCommand;
                com.vivo.push.util.p.a(ClientConfigManagerImpl.getInstance(a_4).isDebug(appStatusCommand.d()));
                break;
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                if (pushConfig != null && !pushConfig.c()) {
                    com.vivo.push.b.c stateCommand = (com.vivo.push.b.c) pushCommand;
                    int errorCode = com.vivo.push.util.s.a(stateCommand);
                    if (errorCode != 0) {
                        e_2.a().a(stateCommand.h(), errorCode);
                        return;
                    }
                } else {
                    e_2.a().a(((com.vivo.push.b.c) pushCommand).h(), 1005);
                }
                break;
        }

        if (pushConfig == null) {
            com.vivo.push.util.p.d(TAG, new StringBuilder(logPrefix).append(pushCommand).append(H4c5f673a._se_v1("").intern()).toString());
            return;
        }
        String target = pushConfig.a();
        boolean result = pushConfig.c();
        com.vivo.push.o command = pushCommand;
        if (result) {
            try {
                e_2.a().a(((com.vivo.push.b.c) pushCommand).h(), 1004);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            command = new com.vivo.push.b.e();
            com.vivo.push.util.p.d(TAG, new StringBuilder(logPrefix).append(command).append(H4c5f673a._se_v1("").intern()).toString());
        }

        com.vivo.push.a.a.a(a_4, target, command);
    }
}
