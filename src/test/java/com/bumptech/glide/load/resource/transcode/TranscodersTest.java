/*
 * Runs two Glide transcoders under Robolectric and checks that they pass data through unchanged.
 * BitmapDrawableTranscoder must wrap the very Bitmap it was given, and GifDrawableBytesTranscoder
 * must give back the GIF's original bytes. The GIF test builds a GifDrawable from a decoder that
 * has read a hand-made one-frame GIF, so the returned bytes can be compared with the input array.
 */
package com.bumptech.glide.load.resource.transcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranscodersTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void bitmapBecomesBitmapDrawableOfTheSameBitmap() {
    Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    Resource<BitmapDrawable> drawable = new BitmapDrawableTranscoder(context.getResources())
        .transcode(new SimpleResource<>(bitmap), new Options());

    // assertSame rather than assertEquals, because the drawable must hold the same Bitmap
    // instance, not a copy.
    assertSame(bitmap, drawable.get().getBitmap());
  }

  @Test
  public void gifBecomesItsOwnBytes() {
    // a 1x1 GIF89a: header, screen descriptor, 2-colour table, control extension, one image, trailer
    byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0, 0,
        0x21, (byte) 0xF9, 4, 1, 0, 0, 0, 0,
        0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
    StandardGifDecoder decoder =
        new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
    // The bytes the transcoder later returns come from the data this decoder read, which is why
    // the array itself is the expected value.
    decoder.read(gif);
    // The 1 by 1 size and the 1x1 first frame match the GIF's screen size, and UnitTransformation
    // leaves frames unchanged.
    GifDrawable drawable = new GifDrawable(context, decoder, UnitTransformation.<Bitmap>get(), 1, 1,
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    Resource<byte[]> bytes =
        new GifDrawableBytesTranscoder().transcode(new SimpleResource<>(drawable), new Options());

    assertArrayEquals(gif, bytes.get());
  }
}
