package com.dalvozo.stub;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

/**
 * Stands in for the device's media scanner, which Robolectric's host lacks. Below target SDK 30
 * Android scans a camera intent's file:// EXTRA_OUTPUT and puts the Uri the scanner answers back
 * into the intent; this scanner answers with the scanned file's own Uri. Named in
 * robolectric.properties, so every run on the host has it.
 */
@Implements(MediaStore.class)
public class MediaScanner extends ShadowMediaStore {
	@Implementation
	protected static Uri scanFile(ContentResolver resolver, File file) {
		return Uri.fromFile(file);
	}
}
