package com.igexin.push.config;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.igexin.base.core.crypto.ByteCipher;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushState;
import com.igexin.push.core.http.IdcConfigTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void fetchedConfigIsAppliedSavedAndReadBackAtStart() throws Exception {
        PushContext.init(RuntimeEnvironment.getApplication());
        PushState.cryptoKey = "k";
        // the config's keys are erased literals: "" names every field, and only the text fields take "word"
        String config = new JSONObject().put("", "word").toString();
        new IdcConfigTask("url", new JSONArray()).onResponse(Base64.encode(ByteCipher.encrypt(config.getBytes(), "k"), 0));
        assertEquals("word", PushConfig.keywordList);
        assertEquals(100, PushConfig.maxPayloadKb);

        // the saved keys are erased too, so they are one key: the IDC list saved last is what start reads back
        PushConfig.keywordList = "";
        ConfigManager.getInstance().load();
        assertEquals("", PushConfig.keywordList);
        ConfigSaver.save(config, false);
        ConfigManager.getInstance().load();
        assertEquals("word", PushConfig.keywordList);
    }
}
