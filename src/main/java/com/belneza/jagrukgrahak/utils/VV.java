package com.belneza.jagrukgrahak.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class VV extends VideoView {
 private int videoHeight;
 private int videoWidth;

 // Fits the view to the video's aspect ratio.
 @Override
 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  int width = getDefaultSize(videoWidth, widthMeasureSpec);
  int height = getDefaultSize(videoHeight, heightMeasureSpec);
  if (videoWidth > 0 && videoHeight > 0) {
   // Cross-multiplying compares aspect ratios without division. Example: a 1920x1080 video in a
   // 1000x1000 space gives height 1080*1000/1920 = 562, truncated.
   if (videoWidth * height > width * videoHeight) {
    height = videoHeight * width / videoWidth;
   } else if (videoWidth * height < width * videoHeight) {
    width = videoWidth * height / videoHeight;
   }
  }

  setMeasuredDimension(width, height);
 }

 @Override
 public void setVideoURI(Uri uri) {
  Intrinsics.checkNotNullParameter(uri, "uri");
  MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
  try {
   metaRetriever.setDataSource(getContext(), uri);
   // Width and height are both set before super.setVideoURI so later measurement fits the video.
   // A non-numeric value makes parseInt throw.
   String widthData = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
   Intrinsics.checkNotNull(widthData);
   Intrinsics.checkNotNullExpressionValue(widthData, "retriever.extractMetadat\u2026TADATA_KEY_VIDEO_WIDTH)!!");
   videoWidth = Integer.parseInt(widthData);
   String heightData = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
   Intrinsics.checkNotNull(heightData);
   Intrinsics.checkNotNullExpressionValue(heightData, "retriever.extractMetadat\u2026ADATA_KEY_VIDEO_HEIGHT)!!");
   videoHeight = Integer.parseInt(heightData);
  } finally {
   // The retriever holds native resources until it is released, also after a parse failure.
   try {
    metaRetriever.release();
   } catch (IOException e) {
    e.printStackTrace();
   }
  }
  super.setVideoURI(uri);
 }

 public VV(Context context, AttributeSet attrs) {
  super(context, attrs);
 }
}
