package com.igexin.push.cache;

import com.igexin.b.a.d.g;

public final class CacheTaskManager {

    public boolean uploadHistory() {
        return g.getInstance().submit(new HistoryUploadTask(this), false, true);
    }
}
