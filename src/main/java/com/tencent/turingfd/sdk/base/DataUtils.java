/*
 * Static helpers for whole-file reads and writes, AES encryption and deflate compression of byte
 * arrays. unpack reverses pack, and decrypt reverses encrypt under the same key. Checked failures
 * become IllegalStateException, except that encrypt returns null.
 */
package com.tencent.turingfd.sdk.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DataUtils {
   private static final byte[] KEY = "turingfd-10-key!".getBytes(StandardCharsets.UTF_8);

   /**
    * Returns a copy, so callers cannot change the shared key array.
    */
   public static byte[] getKey() {
      return KEY.clone();
   }

   public static byte[] readFile(String path) {
      try (InputStream in = new FileInputStream(path)) {
         return readAll(in);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
   }

   public static void writeFile(String path, byte[] data) {
      try (OutputStream out = new FileOutputStream(path)) {
         out.write(data);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Any GeneralSecurityException, such as a key not 16, 24 or 32 bytes long, gives null, so
    * callers must check the result.
    */
   public static byte[] encrypt(byte[] data, byte[] key) {
      try {
         return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
      } catch (GeneralSecurityException e) {
         return null;
      }
   }

   public static byte[] decrypt(byte[] data, byte[] key) {
      try {
         return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
      } catch (GeneralSecurityException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * A new Cipher per call means calls share no cipher state. PKCS5 padding adds 1 to 16 bytes, so
    * a 20-byte input encrypts to 32 bytes.
    */
   private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(mode, new SecretKeySpec(key, "AES"));
      return cipher;
   }

   public static byte[] pack(byte[] data) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (OutputStream out = new DeflaterOutputStream(bytes)) {
         out.write(data);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
      // Runs after the try has closed the deflater, which writes the final compressed block;
      // reading the bytes inside the try would give truncated output.
      return bytes.toByteArray();
   }

   public static byte[] unpack(byte[] data) {
      try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
         return readAll(in);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
   }

   private static byte[] readAll(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Reads up to 4096 bytes per pass until read returns -1; an empty stream gives an empty
      // array.
      for (int n; (n = in.read(buffer)) != -1; ) {
         out.write(buffer, 0, n);
      }
      return out.toByteArray();
   }
}
