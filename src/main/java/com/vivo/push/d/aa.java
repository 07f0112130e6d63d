package com.vivo.push.d;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.e_2;

import java.util.ArrayList;
import java.util.List;

final class aa extends z {

    public aa(com.vivo.push.o pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void a(com.vivo.push.o pushCommand) {
        com.vivo.push.b.t listCommand = (com.vivo.push.b.t) pushCommand;
        List<String> list = listCommand.d();
        List<String> extras = listCommand.e();
        List<String> firstList = new ArrayList<>();
        List<String> secondList = new ArrayList<>();
        List<String> firstExtras = new ArrayList<>();
        List<String> secondExtras = new ArrayList<>();
        int timeOut = listCommand.h();
        String commandId = listCommand.g();
        String firstPrefix = H4c5f673a._se_v1("").intern();
        final String secondPrefix = H4c5f673a._se_v1("").intern();
        //数据拆分
        if (list != null) {
            for (String str : list) {
                if (str.startsWith(secondPrefix)) {
                    secondList.add(str.replace(secondPrefix, ""));
                } else if (str.startsWith(firstPrefix)) {
                    firstList.add(str.replace(firstPrefix, ""));
                }
            }
        }
        //拆分扩展
        if(extras!=null){
            for (String str : extras) {
                if (str.startsWith(secondPrefix)) {
                    secondExtras.add(str.replace(secondPrefix, ""));
                } else if (str.startsWith(firstPrefix)) {
                    firstExtras.add(str.replace(firstPrefix, ""));
                }
            }
        }

        if (firstList.size() > 0 || firstExtras.size()>0) {
            if (firstList.size() > 0) {
                e_2.a().a(firstList);
             }

            if(firstExtras.size()>0){
                e_2.a().a(listCommand.g(), 10*1000);
            }else{
                e_2.a().a(listCommand.g(), timeOut);
            }

            com.vivo.push.m.b(new ab(this, timeOut, firstList,firstExtras, commandId));

        }


        if (secondList.size() > 0 || secondExtras.size()>0) {
            if (secondList.size() > 0) {
                e_2.a().b(secondList.get(0));
            }
            e_2.a().a(listCommand.g(), timeOut);
            com.vivo.push.m.b(new ac(this, timeOut, secondList, secondExtras, commandId));
        }
    }

    public static Context a(aa handler) {
        return handler.a_4;
    }

    public static Context b(aa handler) {
        return handler.a_4;
    }

}
