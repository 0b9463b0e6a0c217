/*
 * Robolectric tests of Triangulum's message store under the app's turingfd/10 directory. They
 * check that saved messages merge back into one, that unreadable files are skipped, that a
 * category keeps at most six files, and that ToSdkHelper.initTuring stores its ids through the
 * same store.
 */
package com.tencent.turingfd.sdk.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.to.base.AppContext;
import com.to.base.core.AppConfig;
import com.to.tosdk.ToSdkConfig;
import com.to.tosdk.ToSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TriangulumTest {
   private final Context context = RuntimeEnvironment.getApplication();
   private final Triangulum triangulum = Triangulum.instance.get();
   /**
    * Every save in these tests lands in this folder, which the tests list directly.
    */
   private final File folder = new File(context.getDir("turingfd", 0), "10");

   /**
    * The 2 ms sleep keeps consecutive saves in different milliseconds.
    */
   private void save(int category, TuringMessage message) throws InterruptedException {
      Thread.sleep(2);
      triangulum.saveMessage(context, category, 1, message);
   }

   /**
    * Builds a message whose timestamp appears both in its single grapefruit and in tag14, with one
    * entry string and two data bytes, so each merged field can be traced to its source.
    */
   private TuringMessage message(long timestamp, String entry) {
      Guava guava = new Guava();
      guava.value = "g" + timestamp;
      Haw haw = new Haw();
      haw.guavasByKey = Collections.singletonMap(0, new ArrayList<>(Arrays.asList(guava)));
      Grapefruit grapefruit = new Grapefruit();
      grapefruit.timestamp = timestamp;
      grapefruit.haws = new ArrayList<>(Arrays.asList(haw));
      TuringMessage message = new TuringMessage();
      message.grapefruits.add(grapefruit);
      message.tag14 = timestamp;
      message.date = new Date();
      message.date.entries = new ArrayList<>(Arrays.asList(entry));
      message.data = new byte[] {7, 8};
      return message;
   }

   @Test
   public void savedMessagesMergeBackAndUnreadableFilesAreSkipped() throws Exception {
      save(1, message(20, "first"));
      save(1, message(10, "second"));
      // A file of junk bytes in the same folder must be skipped rather than make the merge fail.
      DataUtils.writeFile(new File(folder, "1001_5").getPath(), "junk!".getBytes());

      Perseus result = triangulum.mergeStoredMessages(context, 1);

      // Only the two real files' paths come back. tag14 20 comes from the first save, the
      // grapefruits come back as 10 then 20, the reverse of save order, and date entries keep save
      // order.
      assertEquals(2, result.paths.size());
      assertFalse(result.paths.toString().contains("1001_5"));
      TuringMessage merged = result.message;
      assertEquals(20, merged.tag14);
      assertEquals(10, merged.grapefruits.get(0).timestamp);
      assertEquals(20, merged.grapefruits.get(1).timestamp);
      assertEquals("g10", merged.grapefruits.get(0).haws.get(0).guavasByKey.get(0).get(0).value);
      assertEquals(Arrays.asList("first", "second"), merged.date.entries);
      assertArrayEquals(new byte[] {7, 8}, merged.data);
   }

   @Test
   public void theSeventhSaveRemovesTheOldestFile() throws Exception {
      // oldest holds the single file name present after the first save.
      String oldest = null;
      for (int i = 0; i < 7; i++) {
         save(2, new TuringMessage());
         if (oldest == null) {
            oldest = folder.list()[0];
         }
      }
      // After seven saves, the category holds six files and the first one is gone.
      assertEquals(6, folder.list().length);
      assertFalse(Arrays.asList(folder.list()).contains(oldest));
   }

   @Test
   public void initTuringStoresTheIdsThroughTriangulum() {
      // initTuring after AppConfig.init must store the app key as tag1 and the user id as tag4 in
      // category 1.
      AppContext.init(RuntimeEnvironment.getApplication());
      ToSdkConfig config = new ToSdkConfig();
      config.appKey = "app_key_1";
      AppConfig.init(config);
      ToSdkHelper.initTuring("user_7");
      TuringMessage stored = triangulum.mergeStoredMessages(context, 1).message;
      assertEquals("app_key_1", stored.tag1);
      assertEquals("user_7", stored.tag4);
   }
}
