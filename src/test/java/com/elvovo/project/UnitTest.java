package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.elvovo.project.activity.classes.ConnectionAct;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** J14: a unit's packages are fetched by the version chain, unpacked, and its game page opens from the app's server. */
public class UnitTest extends AppTestBase {

    @Before
    public void setUp() {
        LessonsTest.loginWithChild("13813000002");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    private static ConnectionAct open(String cocos, int sourceType) {
        Intent i = new Intent(app(), ConnectionAct.class);
        i.putExtra("cocos", cocos);
        i.putExtra("unitNo", cocos.substring(0, 4));
        i.putExtra("sourceType", sourceType);
        return launch(ConnectionAct.class, i);
    }

    @Test
    public void unitDownloadedUnpackedAndOpened() {
        ConnectionAct act = open("010101", 0);
        View root = act.getWindow().getDecorView();
        waitFor("unit shown", () -> act.findViewById(R.id.ll_connect).getVisibility() == View.VISIBLE
                && screenText(root).contains("热身"));
        System.out.println(screenText(root));
        File game = new File(app().getExternalFilesDir(""), "game");
        for (String f : new String[]{"index.html", "assets/common/common.js", "assets/internal/internal.js", "video/0101/index.html", "assets/010101/index.html"}) {
            assertTrue(f, new File(game, f).isFile());
        }
    }
}
