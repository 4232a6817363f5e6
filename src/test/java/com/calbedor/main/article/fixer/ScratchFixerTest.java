package com.calbedor.main.article.fixer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScratchFixerTest {
    @Test
    public void t() throws Exception {
        for (String p : new String[]{"/tmp/build-fixer/jtmp/ahpicture-cache/64a6a564_30", "/tmp/ahpicture-cache/64a6a564_30"}) {
            Bitmap b = BitmapFactory.decodeFile(p);
            System.err.println("DBG " + p + " -> " + b);
            if (b != null) {
                File f = new File("/tmp/build-fixer/x.jpg");
                FileOutputStream out = new FileOutputStream(f);
                System.err.println("DBG compress " + b.compress(Bitmap.CompressFormat.JPEG, 100, out) + " " + b.getWidth());
                out.close();
                System.err.println("DBG len " + f.length());
            }
        }
    }
}
