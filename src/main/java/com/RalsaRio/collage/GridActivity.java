/*
 * Runs a photo collage editor screen that places the loaded photos into polygon templates, lets
 * the user pick a background colour or tile and a border, and saves the composed picture. At
 * creation, onCreate finds the views, hands the path list from the launching intent to a loading
 * task, and builds the three-tab menu bar. The tabs (1 template, 2 background, 3 border) route
 * through switchMenu, which shows one panel at a time in menuContainer. Shared fields such as
 * imageCount, currentCategory, selectedColor and selectedOption tie the menus, the shake handler
 * and the colour callback together. The accelerometer is registered only while the template panel
 * is up. saveImage writes a JPEG, registers it with the media store and hands off to the viewer
 * activity.
 */
package com.RalsaRio.collage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.PhotoPlayer;
import com.RalsaRio.main.R;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ColorPickerCallback;
import com.RalsaRio.util.ColorPickerDialog;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Uses the legacy int-based SensorListener interface, so sensors are identified by SensorManager
 * constants such as SENSOR_ACCELEROMETER rather than Sensor objects.
 */
public class GridActivity extends Activity implements SensorListener, ColorPickerCallback {
	/**
	 * Index 0 is blank so that positions 1 to 3 match the menu numbers switchMenu uses: 1 shows
	 * the template panel, 2 the background panel and 3 the border panel. initMenus starts at 1, so
	 * no item is built for the blank entry.
	 */
	private static String[] menuTitles = {"", "Template", "Background", "Border"};	
	//thumb icons	          
	//cute, misc, pattern, subtle, texture
        static int[] thumbIds = {0, R.drawable.tile_cute_thumb, R.drawable.tile_misc_thumb, R.drawable.tile_pattern_thumb, R.drawable.tile_subtle_thumb, R.drawable.tile_texture_thumb};
        /**
         * Row r holds the tiles behind thumbnail thumbIds[r+1], in the same order; rows have 12,
         * 13, 18, 12 and 16 entries. buildOptionList shows row r when called with category r.
         */
        static int[][] tileIds = {
                {R.drawable.tile_cute_1, R.drawable.tile_cute_2, R.drawable.tile_cute_3, R.drawable.tile_cute_4, R.drawable.tile_cute_5, R.drawable.tile_cute_6, R.drawable.tile_cute_7, R.drawable.tile_cute_8, R.drawable.tile_cute_9, R.drawable.tile_cute_10, R.drawable.tile_cute_11, R.drawable.tile_cute_12}, 
                {R.drawable.tile_misc_1, R.drawable.tile_misc_2, R.drawable.tile_misc_3, R.drawable.tile_misc_4, R.drawable.tile_misc_5, R.drawable.tile_misc_6, R.drawable.tile_misc_7, R.drawable.tile_misc_8, R.drawable.tile_misc_9, R.drawable.tile_misc_10, R.drawable.tile_misc_11, R.drawable.tile_misc_12, R.drawable.tile_misc_13},
                {R.drawable.tile_pattern_1, R.drawable.tile_pattern_2, R.drawable.tile_pattern_3, R.drawable.tile_pattern_4, R.drawable.tile_pattern_5, R.drawable.tile_pattern_6, R.drawable.tile_pattern_7, R.drawable.tile_pattern_8, R.drawable.tile_pattern_9, R.drawable.tile_pattern_10, R.drawable.tile_pattern_11, R.drawable.tile_pattern_12, R.drawable.tile_pattern_13, R.drawable.tile_pattern_14, R.drawable.tile_pattern_15, R.drawable.tile_pattern_16, R.drawable.tile_pattern_17, R.drawable.tile_pattern_18},
                {R.drawable.tile_subtle_1, R.drawable.tile_subtle_2, R.drawable.tile_subtle_3, R.drawable.tile_subtle_4, R.drawable.tile_subtle_5, R.drawable.tile_subtle_6, R.drawable.tile_subtle_7, R.drawable.tile_subtle_8, R.drawable.tile_subtle_9, R.drawable.tile_subtle_10, R.drawable.tile_subtle_11, R.drawable.tile_subtle_12},
                {R.drawable.tile_texture_1, R.drawable.tile_texture_2, R.drawable.tile_texture_3, R.drawable.tile_texture_4, R.drawable.tile_texture_5, R.drawable.tile_texture_6, R.drawable.tile_texture_7, R.drawable.tile_texture_8, R.drawable.tile_texture_9, R.drawable.tile_texture_10, R.drawable.tile_texture_11, R.drawable.tile_texture_12, R.drawable.tile_texture_13, R.drawable.tile_texture_14, R.drawable.tile_texture_15, R.drawable.tile_texture_16}
                };	
    // one group per photo count (index = photo count - 1); each template holds one polygon
    // per photo, given as x,y pairs in percent of the frame
    static int[][][][] regionShapes = new int[][][][]{
			//1 photo
			{
			{{0, 10, 100, 10, 100, 90, 0, 90}},
			{{0, 0, 100, 0, 100, 100, 0, 100}},
			{{10, 0, 90, 0, 90, 100, 10, 100}},
			{{0, 30, 30, 0, 70, 0, 100, 30, 100, 70, 70, 100, 30, 100, 0, 70}}
			},
			//2 photos
			{
			{{0, 0, 100, 0, 100, 50, 0, 50}, {0, 50, 100, 50, 100, 100, 0, 100}},
			{{0, 0, 100, 0, 100, 75, 0, 75}, {0, 75, 100, 75, 100, 100, 0, 100}},
			{{0, 0, 50, 0, 50, 100, 0, 100}, {50, 0, 100, 0, 100, 100, 50, 100}},
			{{0, 0, 100, 0, 100, 40, 0, 60}, {0, 60, 100, 40, 100, 100, 0, 100}},
			{{0, 0, 60, 0, 40, 100, 0, 100}, {60, 0, 100, 0, 100, 100, 40, 100}},
			{{0, 0, 100, 0, 0, 100}, {100, 0, 100, 100, 0, 100}},
			{{0, 0, 100, 0, 100, 100}, {0, 0, 100, 100, 0, 100}},
			{{0, 0, 100, 0, 100, 33, 0, 33}, {0, 33, 100, 33, 100, 100, 0, 100}},
			{{0, 0, 33, 0, 33, 100, 0, 100}, {33, 0, 100, 0, 100, 100, 33, 100}},
			{{0, 0, 66, 0, 66, 100, 0, 100}, {66, 0, 100, 0, 100, 100, 66, 100}}
			},
			//3 photos
			{
			{{0, 0, 33, 0, 33, 100, 0, 100}, {33, 0, 66, 0, 66, 100, 33, 100}, {66, 0, 100, 0, 100, 100, 66, 100}},
			{{0, 0, 100, 0, 100, 33, 0, 33}, {0, 33, 100, 33, 100, 66, 0, 66}, {0, 66, 100, 66, 100, 100, 0, 100}},
			{{0, 0, 100, 0, 100, 34, 0, 51}, {0, 51, 45, 43, 55, 100, 0, 100}, {45, 43, 100, 34, 100, 100, 55, 100}},
			{{0, 0, 100, 0, 100, 28, 0, 36}, {0, 36, 100, 28, 100, 64, 0, 72}, {0, 72, 100, 64, 100, 100, 0, 100}},
			{{0, 0, 50, 0, 50, 50, 0, 50}, {50, 0, 100, 0, 100, 50, 50, 50}, {0, 50, 100, 50, 100, 100, 0, 100}},
			{{0, 0, 100, 0, 0, 100}, {100, 0, 100, 100, 50, 50}, {0, 100, 50, 50, 100, 100}},
			{{0, 0, 100, 0, 50, 55}, {0, 0, 50, 55, 50, 100, 0, 100}, {100, 0, 100, 100, 50, 100, 50, 55}},
			{{0, 0, 47, 0, 55, 53, 0, 65}, {47, 0, 100, 0, 100, 70, 55, 53}, {0, 65, 55, 53, 100, 70, 100, 100, 0, 100}},
			{{0, 0, 100, 0, 100, 36, 0, 28}, {0, 28, 100, 36, 100, 64, 0, 72}, {0, 72, 100, 64, 100, 100, 0, 100}},
			{{0, 0, 100, 0, 100, 22, 0, 22}, {0, 22, 100, 22, 100, 55, 0, 55}, {0, 55, 100, 55, 100, 100, 0, 100}},
			{{0, 0, 50, 0, 50, 50, 0, 50}, {50, 0, 100, 0, 100, 100, 50, 100}, {0, 50, 50, 50, 50, 100, 0, 100}},
			{{0, 0, 50, 0, 50, 100, 0, 100}, {50, 0, 100, 0, 100, 50, 50, 50}, {50, 50, 100, 50, 100, 100, 50, 100}},
			{{0, 0, 50, 0, 50, 30, 0, 30}, {50, 0, 100, 0, 100, 100, 50, 100}, {0, 30, 50, 30, 50, 100, 0, 100}},
			{{0, 0, 100, 0, 100, 50, 0, 50}, {0, 50, 50, 50, 50, 100, 0, 100}, {50, 50, 100, 50, 100, 100, 50, 100}}
			},
			//4 photos
			{
			{{0, 0, 50, 0, 50, 50, 0, 50}, {50, 0, 100, 0, 100, 50, 50, 50}, {0, 50, 50, 50, 50, 100, 0, 100}, {50, 50, 100, 50, 100, 100, 50, 100}},
			{{0, 0, 100, 0, 100, 33, 0, 33}, {0, 33, 33, 33, 33, 66, 0, 66}, {0, 66, 33, 66, 33, 100, 0, 100}, {33, 33, 100, 33, 100, 100, 33, 100}},
			{{0, 0, 100, 0, 100, 25, 0, 25}, {0, 25, 50, 25, 50, 75, 0, 75}, {50, 25, 100, 25, 100, 75, 50, 75}, {0, 75, 100, 75, 100, 100, 0, 100}},
			{{0, 0, 66, 0, 66, 66, 0, 66}, {66, 0, 100, 0, 100, 33, 66, 33}, {66, 33, 100, 33, 100, 66, 66, 66}, {0, 66, 100, 66, 100, 100, 0, 100}},
			{{0, 0, 30, 0, 30, 100, 0, 100}, {30, 0, 60, 0, 60, 100, 30, 100}, {60, 0, 100, 0, 100, 50, 60, 50}, {60, 50, 100, 50, 100, 100, 60, 100}},
			{{0, 0, 60, 0, 60, 60, 0, 60}, {60, 0, 100, 0, 100, 60, 60, 60}, {0, 60, 40, 60, 40, 100, 0, 100}, {40, 60, 100, 60, 100, 100, 40, 100}},
			{{0, 0, 66, 0, 66, 66, 0, 66}, {66, 0, 100, 0, 100, 66, 66, 66}, {0, 66, 66, 66, 66, 100, 0, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 100, 0, 100, 25, 0, 25}, {0, 25, 100, 25, 100, 50, 0, 50}, {0, 50, 100, 50, 100, 75, 0, 75}, {0, 75, 100, 75, 100, 100, 0, 100}},
			{{0, 0, 25, 0, 25, 100, 0, 100}, {25, 0, 50, 0, 50, 100, 25, 100}, {50, 0, 75, 0, 75, 100, 50, 100}, {75, 0, 100, 0, 100, 100, 75, 100}},
			{{0, 0, 40, 0, 40, 100, 0, 100}, {40, 0, 100, 0, 100, 60, 40, 60}, {40, 60, 70, 60, 70, 100, 40, 100}, {70, 60, 100, 60, 100, 100, 70, 100}},
			{{0, 0, 70, 0, 70, 55, 0, 55}, {70, 0, 100, 0, 100, 55, 70, 55}, {0, 55, 50, 55, 50, 100, 0, 100}, {50, 55, 100, 55, 100, 100, 50, 100}},
			{{0, 0, 100, 0, 100, 60, 0, 60}, {0, 60, 33, 60, 33, 100, 0, 100}, {33, 60, 66, 60, 66, 100, 33, 100}, {66, 60, 100, 60, 100, 100, 66, 100}},
			{{0, 0, 60, 0, 60, 100, 0, 100}, {60, 0, 100, 0, 100, 33, 60, 33}, {60, 33, 100, 33, 100, 66, 60, 66}, {60, 66, 100, 66, 100, 100, 60, 100}},
			{{0, 0, 40, 0, 40, 33, 0, 33}, {0, 33, 40, 33, 40, 66, 0, 66}, {0, 66, 40, 66, 40, 100, 0, 100}, {40, 0, 100, 0, 100, 100, 40, 100}},
			{{0, 0, 100, 0, 50, 50}, {100, 0, 100, 100, 50, 50}, {100, 100, 0, 100, 50, 50}, {0, 0, 50, 50, 0, 100}},
			{{0, 0, 20, 0, 40, 60, 0, 60}, {20, 0, 80, 0, 60, 60, 40, 60}, {80, 0, 100, 0, 100, 60, 60, 60}, {0, 60, 100, 60, 100, 100, 0, 100}},
			{{0, 0, 100, 0, 100, 30, 0, 20}, {0, 20, 100, 30, 100, 47, 0, 53}, {0, 53, 100, 47, 100, 80, 0, 70}, {0, 70, 100, 80, 100, 100, 0, 100}},
			{{0, 0, 60, 0, 50, 45, 0, 30}, {60, 0, 100, 0, 100, 70, 48, 55}, {48, 55, 100, 70, 100, 100, 40, 100}, {0, 30, 50, 45, 40, 100, 0, 100}},
			{{0, 0, 40, 0, 50, 50, 0, 60}, {40, 0, 100, 0, 100, 40, 50, 50}, {0, 60, 50, 50, 60, 100, 0, 100}, {50, 50, 100, 40, 100, 100, 60, 100}},
			{{0, 0, 65, 0, 35, 100, 0, 100}, {65, 0, 100, 0, 100, 33, 55, 33}, {55, 33, 100, 33, 100, 66, 45, 66}, {45, 66, 100, 66, 100, 100, 35, 100}}
			},
			//5 photos
			{
			{{0, 0, 33, 0, 33, 100, 0, 100}, {33, 0, 66, 0, 66, 50, 33, 50}, {66, 0, 100, 0, 100, 50, 66, 50}, {33, 50, 66, 50, 66, 100, 33, 100}, {66, 50, 100, 50, 100, 100, 66, 100}},
			{{0, 0, 100, 0, 100, 20, 0, 30}, {0, 30, 32, 27, 35, 74, 0, 70}, {32, 27, 69, 23, 65, 77, 35, 74}, {69, 23, 100, 20, 100, 80, 65, 77}, {0, 70, 100, 80, 100, 100, 0, 100}},
			{{0, 0, 100, 0, 100, 33, 0, 33}, {0, 33, 50, 33, 50, 66, 0, 66}, {50, 33, 100, 33, 100, 66, 50, 66}, {0, 66, 50, 66, 50, 100, 0, 100}, {50, 66, 100, 66, 100, 100, 50, 100}},
			{{0, 0, 30, 0, 30, 50, 0, 50}, {0, 50, 30, 50, 30, 100, 0, 100}, {30, 0, 100, 0, 100, 33, 30, 33}, {30, 33, 100, 33, 100, 66, 30, 66}, {30, 66, 100, 66, 100, 100, 30, 100}},
			{{0, 0, 33, 0, 33, 33, 0, 33}, {33, 0, 100, 0, 100, 33, 33, 33}, {0, 33, 100, 33, 100, 66, 0, 66}, {0, 66, 66, 66, 66, 100, 0, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 50, 0, 50, 60, 0, 60}, {50, 0, 100, 0, 100, 60, 50, 60}, {0, 60, 33, 60, 33, 100, 0, 100}, {33, 60, 66, 60, 66, 100, 33, 100}, {66, 60, 100, 60, 100, 100, 66, 100}},
			{{0, 0, 71, 0, 71, 29, 0, 29}, {71, 0, 100, 0, 100, 71, 71, 71}, {0, 29, 29, 29, 29, 100, 0, 100}, {29, 29, 71, 29, 71, 71, 29, 71}, {29, 71, 100, 71, 100, 100, 29, 100}},
			{{0, 0, 66, 0, 66, 66, 0, 66}, {66, 0, 100, 0, 100, 66, 66, 66}, {0, 66, 33, 66, 33, 100, 0, 100}, {33, 66, 66, 66, 66, 100, 33, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 33, 0, 33, 65, 0, 65}, {33, 0, 66, 0, 66, 65, 33, 65}, {66, 0, 100, 0, 100, 65, 66, 65}, {0, 65, 50, 65, 50, 100, 0, 100}, {50, 65, 100, 65, 100, 100, 50, 100}},
			{{0, 0, 30, 0, 30, 33, 0, 33}, {0, 33, 30, 33, 30, 66, 0, 66}, {0, 66, 30, 66, 30, 100, 0, 100}, {30, 0, 100, 0, 100, 50, 30, 50}, {30, 50, 100, 50, 100, 100, 30, 100}},
			{{0, 0, 70, 0, 70, 100, 0, 100}, {70, 0, 100, 0, 100, 25, 70, 25}, {70, 25, 100, 25, 100, 50, 70, 50}, {70, 50, 100, 50, 100, 75, 70, 75}, {70, 75, 100, 75, 100, 100, 70, 100}},
			{{0, 0, 70, 0, 70, 70, 0, 70}, {70, 0, 100, 0, 100, 35, 70, 35}, {70, 35, 100, 35, 100, 70, 70, 70}, {0, 70, 50, 70, 50, 100, 0, 100}, {50, 70, 100, 70, 100, 100, 50, 100}},
			{{0, 0, 100, 0, 100, 33, 0, 33}, {0, 33, 33, 33, 33, 66, 0, 66}, {33, 33, 100, 33, 100, 66, 33, 66}, {0, 66, 66, 66, 66, 100, 0, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 50, 0, 50, 30, 0, 30}, {50, 0, 100, 0, 100, 30, 50, 30}, {0, 30, 100, 30, 100, 70, 0, 70}, {0, 70, 50, 70, 50, 100, 0, 100}, {50, 70, 100, 70, 100, 100, 50, 100}},
			{{0, 0, 55, 0, 49, 47, 0, 35}, {0, 35, 49, 47, 45, 75, 0, 70}, {55, 0, 100, 0, 100, 33, 50, 41}, {50, 41, 100, 33, 100, 80, 45, 75}, {0, 70, 100, 80, 100, 100, 0, 100}},
			{{0, 0, 50, 0, 50, 20, 20, 50, 0, 50}, {50, 0, 100, 0, 100, 50, 80, 50, 50, 20}, {80, 50, 100, 50, 100, 100, 50, 100, 50, 80}, {0, 50, 20, 50, 50, 80, 50, 100, 0, 100}, {50, 20, 80, 50, 50, 80, 20, 50}},
			{{0, 0, 100, 0, 72, 28, 28, 28}, {0, 0, 28, 28, 28, 72, 0, 100}, {100, 0, 100, 100, 72, 72, 72, 28}, {28, 72, 72, 72, 100, 100, 0, 100}, {28, 28, 72, 28, 72, 72, 28, 72}}
			},
			//6 photos
			{
			{{0, 0, 33, 0, 33, 50, 0, 50}, {33, 0, 66, 0, 66, 50, 33, 50}, {66, 0, 100, 0, 100, 50, 66, 50}, {0, 50, 33, 50, 33, 100, 0, 100}, {33, 50, 66, 50, 66, 100, 33, 100}, {66, 50, 100, 50, 100, 100, 66, 100}},
			{{0, 0, 45, 0, 34, 49, 0, 45}, {45, 0, 100, 0, 100, 27, 40, 23}, {40, 23, 100, 27, 100, 55, 34, 49}, {0, 45, 66, 52, 60, 77, 0, 73}, {0, 73, 60, 77, 55, 100, 0, 100}, {66, 52, 100, 55, 100, 100, 55, 100}},
			{{0, 0, 50, 0, 50, 33, 0, 33}, {50, 0, 100, 0, 100, 33, 50, 33}, {0, 33, 50, 33, 50, 66, 0, 66}, {50, 33, 100, 33, 100, 66, 50, 66}, {0, 66, 50, 66, 50, 100, 0, 100}, {50, 66, 100, 66, 100, 100, 50, 100}},
			{{0, 0, 50, 0, 50, 25, 0, 25}, {50, 0, 100, 0, 100, 25, 50, 25}, {0, 25, 50, 25, 50, 50, 0, 50}, {50, 25, 100, 25, 100, 50, 50, 50}, {0, 50, 50, 50, 50, 100, 0, 100}, {50, 50, 100, 50, 100, 100, 50, 100}},
			{{0, 0, 53, 0, 48, 34, 0, 31}, {53, 0, 100, 0, 100, 31, 48, 34}, {0, 31, 48, 34, 53, 65, 0, 69}, {48, 34, 100, 31, 100, 69, 53, 65}, {0, 69, 53, 65, 45, 100, 0, 100}, {53, 65, 100, 69, 100, 100, 45, 100}},
			{{0, 0, 33, 0, 33, 33, 0, 33}, {33, 0, 100, 0, 100, 33, 33, 33}, {0, 33, 33, 33, 33, 66, 0, 66}, {33, 33, 100, 33, 100, 66, 33, 66}, {0, 66, 33, 66, 33, 100, 0, 100}, {33, 66, 100, 66, 100, 100, 33, 100}},
			{{0, 0, 33, 0, 33, 50, 0, 50}, {0, 50, 33, 50, 33, 100, 0, 100}, {33, 0, 66, 0, 66, 100, 33, 100}, {66, 0, 100, 0, 100, 25, 66, 25}, {66, 25, 100, 25, 100, 50, 66, 50}, {66, 50, 100, 50, 100, 100, 66, 100}},
			{{0, 0, 33, 0, 33, 50, 0, 50}, {33, 0, 66, 0, 66, 50, 33, 50}, {66, 0, 100, 0, 100, 25, 66, 25}, {66, 25, 100, 25, 100, 50, 66, 50}, {0, 50, 50, 50, 50, 100, 0, 100}, {50, 50, 100, 50, 100, 100, 50, 100}},
			{{0, 0, 50, 0, 50, 50, 0, 50}, {50, 0, 100, 0, 100, 25, 50, 25}, {50, 25, 100, 25, 100, 50, 50, 50}, {0, 50, 50, 50, 50, 75, 0, 75}, {0, 75, 50, 75, 50, 100, 0, 100}, {50, 50, 100, 50, 100, 100, 50, 100}},
			{{0, 0, 66, 0, 66, 66, 0, 66}, {66, 0, 100, 0, 100, 33, 66, 33}, {66, 33, 100, 33, 100, 66, 66, 66}, {0, 66, 33, 66, 33, 100, 0, 100}, {33, 66, 66, 66, 66, 100, 33, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 60, 0, 60, 25, 0, 25}, {0, 25, 60, 25, 60, 50, 0, 50}, {0, 50, 60, 50, 60, 75, 0, 75}, {0, 75, 60, 75, 60, 100, 0, 100}, {60, 0, 100, 0, 100, 75, 60, 75}, {60, 75, 100, 75, 100, 100, 60, 100}},
			{{0, 0, 100, 0, 100, 25, 0, 25}, {0, 25, 50, 25, 50, 50, 0, 50}, {50, 25, 100, 25, 100, 50, 50, 50}, {0, 50, 50, 50, 50, 75, 0, 75}, {50, 50, 100, 50, 100, 75, 50, 75}, {0, 75, 100, 75, 100, 100, 0, 100}},
			{{0, 0, 50, 0, 50, 30, 0, 30}, {50, 0, 100, 0, 100, 30, 50, 30}, {0, 30, 33, 30, 33, 70, 0, 70}, {33, 30, 66, 30, 66, 70, 33, 70}, {66, 30, 100, 30, 100, 70, 66, 70}, {0, 70, 100, 70, 100, 100, 0, 100}},
			{{0, 0, 60, 0, 60, 30, 0, 30}, {60, 0, 100, 0, 100, 30, 60, 30}, {0, 30, 40, 30, 40, 70, 0, 70}, {40, 30, 100, 30, 100, 70, 40, 70}, {0, 70, 60, 70, 60, 100, 0, 100}, {60, 70, 100, 70, 100, 100, 60, 100}}
			},
			//7 photos
			{
			{{0, 0, 25, 0, 25, 100, 0, 100}, {25, 0, 50, 0, 50, 50, 25, 50}, {25, 50, 50, 50, 50, 100, 25, 100}, {50, 0, 75, 0, 75, 50, 50, 50}, {50, 50, 75, 50, 75, 100, 50, 100}, {75, 0, 100, 0, 100, 50, 75, 50}, {75, 50, 100, 50, 100, 100, 75, 100}},
			{{0, 0, 33, 0, 33, 33, 0, 33}, {33, 0, 66, 0, 66, 33, 33, 33}, {66, 0, 100, 0, 100, 33, 66, 33}, {0, 33, 33, 33, 33, 66, 0, 66}, {33, 33, 66, 33, 66, 66, 33, 66}, {66, 33, 100, 33, 100, 66, 66, 66}, {0, 66, 100, 66, 100, 100, 0, 100}},
			{{0, 0, 33, 0, 33, 33, 0, 33}, {33, 0, 66, 0, 66, 33, 33, 33}, {66, 0, 100, 0, 100, 33, 66, 33}, {0, 33, 100, 33, 100, 66, 0, 66}, {0, 66, 33, 66, 33, 100, 0, 100}, {33, 66, 66, 66, 66, 100, 33, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 33, 0, 33, 33, 0, 33}, {33, 0, 66, 0, 66, 33, 33, 33}, {66, 0, 100, 0, 100, 66, 66, 66}, {0, 33, 33, 33, 33, 100, 0, 100}, {33, 33, 66, 33, 66, 66, 33, 66}, {33, 66, 66, 66, 66, 100, 33, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 66, 0, 66, 33, 0, 33}, {66, 0, 100, 0, 100, 33, 66, 33}, {0, 33, 66, 33, 66, 66, 0, 66}, {66, 33, 100, 33, 100, 66, 66, 66}, {0, 66, 33, 66, 33, 100, 0, 100}, {33, 66, 66, 66, 66, 100, 33, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 60, 0, 60, 33, 0, 33}, {0, 33, 60, 33, 60, 66, 0, 66}, {0, 66, 60, 66, 60, 100, 0, 100}, {60, 0, 100, 0, 100, 25, 60, 25}, {60, 25, 100, 25, 100, 50, 60, 50}, {60, 50, 100, 50, 100, 75, 60, 75}, {60, 75, 100, 75, 100, 100, 60, 100}},
			{{0, 0, 33, 0, 33, 33, 0, 33}, {33, 0, 100, 0, 100, 33, 33, 33}, {0, 33, 33, 33, 33, 66, 0, 66}, {33, 33, 66, 33, 66, 66, 33, 66}, {66, 33, 100, 33, 100, 66, 66, 66}, {0, 66, 66, 66, 66, 100, 0, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 38, 0, 38, 33, 0, 33}, {38, 0, 100, 0, 100, 33, 38, 33}, {0, 33, 50, 33, 50, 66, 0, 66}, {50, 33, 100, 33, 100, 66, 50, 66}, {0, 66, 33, 66, 33, 100, 0, 100}, {33, 66, 66, 66, 66, 100, 33, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 53, 0, 47, 26, 0, 23}, {53, 0, 100, 0, 100, 29, 47, 26}, {0, 23, 31, 25, 35, 75, 0, 77}, {31, 25, 68, 27, 64, 73, 35, 75}, {68, 27, 100, 29, 100, 71, 64, 73}, {0, 77, 58, 73, 46, 100, 0, 100}, {58, 73, 100, 71, 100, 100, 46, 100}},
			{{0, 0, 33, 0, 33, 50, 0, 50}, {33, 0, 66, 0, 66, 50, 33, 50}, {66, 0, 100, 0, 100, 25, 66, 25}, {66, 25, 100, 25, 100, 50, 66, 50}, {0, 50, 66, 50, 66, 100, 0, 100}, {66, 50, 100, 50, 100, 75, 66, 75}, {66, 75, 100, 75, 100, 100, 66, 100}},
			{{0, 0, 75, 0, 75, 25, 0, 25}, {75, 0, 100, 0, 100, 25, 75, 25}, {0, 25, 25, 25, 25, 75, 0, 75}, {25, 25, 75, 25, 75, 75, 25, 75}, {75, 25, 100, 25, 100, 75, 75, 75}, {0, 75, 25, 75, 25, 100, 0, 100}, {25, 75, 100, 75, 100, 100, 25, 100}}
			},
			//8 photos
			{
			{{0, 0, 30, 0, 30, 25, 0, 25}, {30, 0, 60, 0, 60, 25, 30, 25}, {0, 25, 30, 25, 30, 50, 0, 50}, {30, 25, 60, 25, 60, 50, 30, 50}, {0, 50, 60, 50, 60, 100, 0, 100}, {60, 0, 100, 0, 100, 33, 60, 33}, {60, 33, 100, 33, 100, 66, 60, 66}, {60, 66, 100, 66, 100, 100, 60, 100}},
			{{0, 0, 66, 0, 66, 36, 0, 36}, {0, 36, 66, 36, 66, 72, 0, 72}, {0, 72, 33, 72, 33, 100, 0, 100}, {33, 72, 66, 72, 66, 100, 33, 100}, {66, 72, 100, 72, 100, 100, 66, 100}, {66, 0, 100, 0, 100, 24, 66, 24}, {66, 24, 100, 24, 100, 48, 66, 48}, {66, 48, 100, 48, 100, 72, 66, 72}},
			{{0, 0, 50, 0, 50, 25, 0, 25}, {50, 0, 100, 0, 100, 25, 50, 25}, {0, 25, 50, 25, 50, 50, 0, 50}, {50, 25, 100, 25, 100, 50, 50, 50}, {0, 50, 50, 50, 50, 75, 0, 75}, {50, 50, 100, 50, 100, 75, 50, 75}, {0, 75, 50, 75, 50, 100, 0, 100}, {50, 75, 100, 75, 100, 100, 50, 100}},
			{{0, 0, 33, 0, 33, 25, 0, 25}, {33, 0, 100, 0, 100, 25, 33, 25}, {0, 25, 66, 25, 66, 50, 0, 50}, {66, 25, 100, 25, 100, 50, 66, 50}, {0, 50, 33, 50, 33, 75, 0, 75}, {33, 50, 100, 50, 100, 75, 33, 75}, {0, 75, 66, 75, 66, 100, 0, 100}, {66, 75, 100, 75, 100, 100, 66, 100}},
			{{0, 0, 33, 0, 33, 25, 0, 25}, {33, 0, 66, 0, 66, 25, 33, 25}, {66, 0, 100, 0, 100, 25, 66, 25}, {0, 25, 100, 25, 100, 50, 0, 50}, {0, 50, 100, 50, 100, 75, 0, 75}, {0, 75, 33, 75, 33, 100, 0, 100}, {33, 75, 66, 75, 66, 100, 33, 100}, {66, 75, 100, 75, 100, 100, 66, 100}},
			{{0, 0, 33, 0, 33, 33, 0, 33}, {33, 0, 66, 0, 66, 33, 33, 33}, {66, 0, 100, 0, 100, 33, 66, 33}, {0, 33, 66, 33, 66, 66, 0, 66}, {66, 33, 100, 33, 100, 66, 66, 66}, {0, 66, 33, 66, 33, 100, 0, 100}, {33, 66, 66, 66, 66, 100, 33, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 66, 0, 66, 50, 0, 50}, {66, 0, 100, 0, 100, 50, 66, 50}, {0, 50, 33, 50, 33, 75, 0, 75}, {33, 50, 66, 50, 66, 75, 33, 75}, {66, 50, 100, 50, 100, 75, 66, 75}, {0, 75, 33, 75, 33, 100, 0, 100}, {33, 75, 66, 75, 66, 100, 33, 100}, {66, 75, 100, 75, 100, 100, 66, 100}},
			{{0, 0, 40, 0, 45, 25, 0, 28}, {40, 0, 100, 0, 100, 22, 45, 25}, {0, 28, 45, 25, 50, 50, 0, 48}, {45, 25, 100, 22, 100, 53, 50, 50}, {0, 48, 50, 50, 55, 75, 0, 78}, {50, 50, 100, 53, 100, 72, 55, 75}, {0, 78, 55, 75, 60, 100, 0, 100}, {55, 75, 100, 72, 100, 100, 60, 100}},
			{{0, 0, 50, 0, 50, 32, 0, 32}, {50, 0, 100, 0, 100, 32, 50, 32}, {0, 32, 25, 32, 38, 68, 0, 68}, {25, 32, 75, 32, 62, 68, 38, 68}, {75, 32, 100, 32, 100, 68, 62, 68}, {0, 68, 33, 68, 33, 100, 0, 100}, {33, 68, 66, 68, 66, 100, 33, 100}, {66, 68, 100, 68, 100, 100, 66, 100}}
			},
			//9 photos
			{
			{{0, 0, 66, 0, 66, 50, 0, 50}, {66, 0, 100, 0, 100, 25, 66, 25}, {66, 25, 100, 25, 100, 50, 66, 50}, {0, 50, 33, 50, 33, 75, 0, 75}, {33, 50, 66, 50, 66, 75, 33, 75}, {66, 50, 100, 50, 100, 75, 66, 75}, {0, 75, 33, 75, 33, 100, 0, 100}, {33, 75, 66, 75, 66, 100, 33, 100}, {66, 75, 100, 75, 100, 100, 66, 100}},
			{{0, 0, 33, 0, 33, 33, 0, 33}, {33, 0, 66, 0, 66, 33, 33, 33}, {66, 0, 100, 0, 100, 33, 66, 33}, {0, 33, 33, 33, 33, 66, 0, 66}, {33, 33, 66, 33, 66, 66, 33, 66}, {66, 33, 100, 33, 100, 66, 66, 66}, {0, 66, 33, 66, 33, 100, 0, 100}, {33, 66, 66, 66, 66, 100, 33, 100}, {66, 66, 100, 66, 100, 100, 66, 100}},
			{{0, 0, 23, 0, 30, 37, 0, 42}, {23, 0, 57, 0, 63, 31, 30, 37}, {57, 0, 100, 0, 100, 25, 63, 31}, {0, 42, 30, 37, 36, 69, 0, 75}, {30, 37, 63, 31, 69, 63, 36, 69}, {63, 31, 100, 25, 100, 58, 69, 63}, {0, 75, 36, 69, 42, 100, 0, 100}, {36, 69, 69, 63, 76, 100, 42, 100}, {69, 63, 100, 58, 100, 100, 76, 100}},
			{{0, 0, 20, 0, 20, 100, 0, 100}, {20, 0, 40, 0, 40, 50, 20, 50}, {20, 50, 40, 50, 40, 100, 20, 100}, {40, 0, 60, 0, 60, 50, 40, 50}, {40, 50, 60, 50, 60, 100, 40, 100}, {60, 0, 80, 0, 80, 50, 60, 50}, {60, 50, 80, 50, 80, 100, 60, 100}, {80, 0, 100, 0, 100, 50, 80, 50}, {80, 50, 100, 50, 100, 100, 80, 100}},
			{{0, 0, 33, 0, 33, 33, 0, 33}, {33, 0, 66, 0, 66, 33, 33, 33}, {66, 0, 100, 0, 100, 33, 66, 33}, {0, 33, 50, 33, 50, 70, 0, 70}, {50, 33, 100, 33, 100, 70, 50, 70}, {0, 70, 25, 70, 25, 100, 0, 100}, {25, 70, 50, 70, 50, 100, 25, 100}, {50, 70, 75, 70, 75, 100, 50, 100}, {75, 70, 100, 70, 100, 100, 75, 100}},
			{{0, 0, 50, 0, 50, 25, 0, 25}, {50, 0, 100, 0, 100, 25, 50, 25}, {0, 25, 66, 25, 66, 76, 0, 76}, {66, 25, 100, 25, 100, 42, 66, 42}, {66, 42, 100, 42, 100, 59, 66, 59}, {66, 59, 100, 59, 100, 76, 66, 76}, {0, 76, 33, 76, 33, 100, 0, 100}, {33, 76, 66, 76, 66, 100, 33, 100}, {66, 76, 100, 76, 100, 100, 66, 100}},
			{{0, 0, 33, 0, 33, 25, 0, 25}, {33, 0, 66, 0, 66, 25, 33, 25}, {66, 0, 100, 0, 100, 25, 66, 25}, {0, 25, 33, 25, 33, 57, 0, 57}, {0, 57, 33, 57, 33, 75, 0, 75}, {33, 25, 100, 25, 100, 47, 33, 47}, {33, 47, 100, 47, 100, 75, 33, 75}, {0, 75, 50, 75, 50, 100, 0, 100}, {50, 75, 100, 75, 100, 100, 50, 100}}
			}
    			};
 
    /**
     * Draws the photos inside the active template polygons; receives new regions from the shake
     * handler and background colours from the colour callback.
     */
    TemplateRegionImgView templateView;
    /**
     * Decoded photos owned by this activity; they are recycled and cleared on reload and in
     * onDestroy.
     */
    ArrayList<Bitmap> bitmaps;
    /**
     * Screen size in pixels captured in loadIntentImages, with the status bar height taken off the
     * height.
     */
    int displayWidth, displayHeight;
    SensorManager sensorManager;
    Context context;
    CollageMenuContainer menuContainer;
    HorizontalScrollView menuScroller;
    LinearLayout menuGroup;
    /**
     * Menu number (1 to 3) of the last tab chosen through selectMenuItem; switchMenu reads the old
     * value before it is replaced.
     */
    int selectedMenu;
    private HorizontalScrollView backgroundScroller;
    private HorizontalScrollView templateScroller;
    LinearLayout itemList;
    LinearLayout templateList;
    LinearLayout imageOptions;
    /**
     * Panel for the border settings, built in initMenus with the shared seek bar and button
     * listeners.
     */
    BorderMenuPanel borderMenu;
    ImageView reloadButton;
    LinearLayout saveButton;
    private LinearLayout rotateButton;
    private LinearLayout flipButton;
    LinearLayout swapButton;
    /**
     * selectedColor is -1 when a solid colour is in use, otherwise the tile row index;
     * selectedOption is the 1-based position of the chosen tile in that row; currentCategory is -1
     * while the background panel shows its top level, otherwise the tile row being browsed.
     */
    int selectedOption, randomTemplate, selectedColor, currentCategory;
    private RelativeLayout displayFrame;
    /**
     * Counts loaded photos and selects the template group regionShapes[imageCount-1]; shaking is
     * ignored while it is 0.
     */
    int imageCount=0, defaultColor=0xfff0f0f0;
    int backgroundColor=defaultColor;
    
    /**
     * Reset to false on reload and menu switches, and passed to templateView.setHighlightSelected
     * in switchMenu.
     */
    boolean pending=false;
    int spacing=4;
    boolean isActive=true;
    /**
     * While false, the back key at the top level asks for confirmation instead of closing the
     * screen.
     */
    boolean exitAllowed=false;
    
    /**
     * Fallback scale for dp-to-pixel sizes; onCreate replaces it with the real display density
     * before any menu is built.
     */
    float density=1.5f;
    /**
     * Each listener gets a reference to this activity, so the handlers can reach its fields and
     * menu methods.
     */
    View.OnClickListener menuClickListener=new MenuClickListener(this);
    View.OnClickListener buttonClickListener=new ButtonClickListener(this);
    SeekBar.OnSeekBarChangeListener seekBarListener=new SeekProgressListener(this);
    private View.OnClickListener menuItemClickListener=new TabClickListener(this);
    private View.OnClickListener categoryClickListener=new CategoryClickListener(this);
    private View.OnClickListener templateItemClickListener=new ShapeSelectListener(this);
    View.OnTouchListener touchListener=new NoOpTouchListener(this);

    /**
     * Inflates one tab of the menu bar for menu number pos and keeps that number plus its
     * selection marker in the view tag, which clearMenuSelection and selectMenuItem read back. The
     * marker starts hidden.
     */
    private View createMenuItem(int pos) {
    	View v= LayoutInflater.from(this).inflate(R.layout.listitem, null);
    	TextView text=(TextView)v.findViewById(R.id.title);
    	MenuItemHolder holder=new MenuItemHolder();
    	text.setText(menuTitles[pos]);
    	holder.position=pos;
    	holder.selectedMark=v.findViewById(R.id.selected);
    	holder.selectedMark.setVisibility(View.GONE);
    	v.setTag(holder);
    	v.setOnClickListener(menuItemClickListener);
    	return v;
	}
    /**
     * Picks a free file path for a new image under the first usable picture folder. It tries
     * /mnt/sdcard/media/images, then creates /sdcard/media/images; if that is still not a
     * directory it uses the public pictures directory, or an images folder under external storage
     * on older platforms.
     */
    private String createImageFilePath(CharSequence name, String suffix) {
    	String imageFilePath=null;
        int index=0;
        String path="/mnt/sdcard/media/images";
        File folder=new File("/mnt/sdcard/media/images");
        if(!folder.isDirectory()) {
        	path="/sdcard/media/images";
        	folder=new File(path);
        	folder.mkdirs();
        }
        if(!folder.isDirectory())
        	path="/sdcard";
        if(!folder.isDirectory()) {
        	// Build.VERSION.SDK is a string, so it is parsed; getExternalStoragePublicDirectory
        	// exists only from API level 8.
        	if(Integer.valueOf(Build.VERSION.SDK).intValue()>=8)
	        	path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
	        else
	        	path=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"images";
        }
        // Keeps only letters and digits of the requested name, so "collageimg" passes through
        // unchanged.
        String filename="";
        for(int i=0; i<name.length(); i++) { 
        	if(Character.isLetterOrDigit(name.charAt(i)))
        		filename+=name.charAt(i);
        }
        // first name that cannot be opened for reading is taken as free
        while(index<100) {
	        if(index>0)
	        	imageFilePath=path+"/"+filename+index+suffix;
	        else
	        	imageFilePath = path+"/"+filename+ suffix;
	        try {
		        // Opening for read is the existence test: success means the name is taken and the
		        // next index is tried, while any exception means the path is returned.
		        new RandomAccessFile(new File(imageFilePath), "r").close();
		        index++;
	        } catch (Exception e) {
	        	return imageFilePath;
	        }
        }
        // All 100 candidate names were taken.
        return null;
    }
    /**
     * Maps a path to a MIME type by extension, for example "/sdcard/media/images/collageimg.jpg"
     * gives "jpg" and then "image/jpeg". The result is null when the extension is unknown.
     */
    private String getMimeType(String url)
    {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // getFileExtensionFromUrl returns an empty string for names it will not parse, so the text
        // after the last dot is used instead.
        if (TextUtils.isEmpty(extension))
        {
            int lastDotIndex = url.lastIndexOf('.');
            if (lastDotIndex >= 0) {
                extension = url.substring(lastDotIndex + 1);
            }
        }
        return mime.getMimeTypeFromExtension(extension);
    }

	/**
	 * Builds a fresh scroll strip with one preview per template for a photo count, where category
	 * is the count (1 to 9), not a tile row. It replaces templateScroller and templateList but
	 * does not show them; switchMenu and onResume show or test against templateScroller later.
	 */
	void buildTemplateMenu(int category, int selectedTemplate) {
    	int size,margin, padding;
    	LinearLayout.LayoutParams params;
        // 50, 4 and 2 dp in pixels; at density 1.5 that gives 75 px previews, 6 px margins and 3
        // px padding.
        size=Math.round(50*density);
        margin=Math.round(4*density);
        padding=Math.round(2*density);
    	templateScroller=(HorizontalScrollView)LayoutInflater.from(this).inflate(R.layout.collagemenuitem, null);
    	templateList=(LinearLayout)templateScroller.findViewById(R.id.itemlist);
    	params=new LinearLayout.LayoutParams(size, size, 1);
        params.setMargins(margin, 0, margin, 0);
    	for(int i=0;i<regionShapes[category-1].length; i++) {
    		CollageShapeView v=new CollageShapeView(this);
    		v.setShapes(regionShapes[category-1][i], size, size);
    		v.setPadding(padding, padding, padding, padding);
    		// The tag carries the template index for the click listener; the shake handler relies
    		// on child i of templateList being template i.
    		v.setTag(Integer.valueOf(i));
    		v.setOnClickListener(templateItemClickListener);
    		if(i==selectedTemplate)
    			v.setSelected(true);
    		templateList.addView(v, params);
    	}
    }
	/**
	 * Fills the background panel. A fresh call only inflates a new empty strip and resets
	 * selectedOption, and it must run before any other call because the other paths add views to
	 * itemList. Category -1 lists a colour swatch followed by one thumbnail per tile row. Any
	 * other value lists a back entry followed by that row's tiles.
	 */
	void buildOptionList(int category, boolean fresh) {
    	int size, margin;
    	LinearLayout.LayoutParams params;
    	ImageView v;
    	if(fresh) {
    		backgroundScroller=(HorizontalScrollView)LayoutInflater.from(this).inflate(R.layout.collagemenuitem, null);
    		itemList=(LinearLayout)backgroundScroller.findViewById(R.id.itemlist);
    		selectedOption=0;    		
    		return;
    	}
    	if(itemList!=null)
    		itemList.removeAllViews();
        size=Math.round(50*density);
        margin=Math.round(4*density);
    	params=new LinearLayout.LayoutParams(size, size, 1);
        params.setMargins(margin, 0, margin, 0);
        // Top level: the swatch is tagged 100 and thumbnail i is tagged 100+i, so tags at or above
        // 100 mark top-level entries and tags below 100 mark tile positions.
        if(category==-1) {
    		//add color chooser
    		View view=new View(this);
    		view.setBackgroundColor(backgroundColor);
    		LinearLayout layout=new LinearLayout(this);
    		layout.setPadding(margin, margin, margin, margin);
    		layout.setTag(100);
    		layout.setOnClickListener(categoryClickListener);
            // MATCH_PARENT for both sides, so the swatch fills the padded frame.
            layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            // The swatch frame turns yellow only while selectedColor is -1, meaning a solid colour
            // is the current background.
            if(category==selectedColor)
            	layout.setBackgroundColor(0xffe0e020);
            else
            	layout.setBackgroundColor(0xff7a7a7a);
            itemList.addView(layout, params);
    		for(int i=1; i<thumbIds.length; i++) {
	    		v=new ImageView(this);
	    		int res=thumbIds[i];
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(), res);
	    		v.setImageBitmap(bitmap);
	    		// Thumbnail i stands for tile row i-1, so it is highlighted when selectedColor
	    		// equals i-1.
	    		if(i==(selectedColor+1))
	    			v.setBackgroundColor(0xffe0e020);
	    		else
		    		v.setBackgroundColor(0xff7a7a7a);
	    		v.setScaleType(ImageView.ScaleType.FIT_XY);
	    		v.setPadding(margin, margin, margin, margin);
	    		v.setTag(100+Integer.valueOf(i));
	    		v.setOnClickListener(categoryClickListener);
	    		itemList.addView(v, params);		
    		}
    	}
    	else {
	    	currentCategory=category;
	       	// The loop runs one past the row length because entry 0 is the back button; entry i
	       	// shows tile i-1. For the misc row (13 tiles) that makes 14 entries, tagged 0 to 13.
	       	for(int i=0; i<=tileIds[category].length; i++) {
	    		v=new ImageView(this);
	    		int res=R.drawable.menu_back; 
	    		if(i>0)
	    			res=tileIds[category][i-1];
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(), res);
	    		v.setImageBitmap(bitmap);
	    		if(i==0)
	    			v.setBackgroundColor(0x00000000);
	    		else if(i==selectedOption && category==selectedColor)
	    			v.setBackgroundColor(0xffe0e020);
	    		else
		    		v.setBackgroundColor(0xff7a7a7a);
	    		v.setScaleType(ImageView.ScaleType.FIT_XY);
	    		v.setPadding(margin, margin, margin, margin);
	    		v.setTag(Integer.valueOf(i));
	    		v.setOnClickListener(categoryClickListener);
	    		itemList.addView(v, params);
	    	}
    	}
	}
    
    /**
     * Resets the screen for a new set of photos: it measures the usable display, recycles any
     * previously loaded bitmaps, and starts a loading task on the "uris" path list from the intent
     * extras. Called from onCreate and onNewIntent, and it needs saveButton, reloadButton and
     * bitmaps to be set first.
     */
    private void loadIntentImages(final Intent intent) {
    	Bundle bundle;
    	displayWidth=this.getWindowManager().getDefaultDisplay().getWidth();
    	displayHeight=this.getWindowManager().getDefaultDisplay().getHeight();
    	displayHeight-=getStatusBarHeight();
    	// Old bitmaps are recycled and the count is zeroed before new ones load, so the shake
    	// handler does not index a template group for stale photos.
    	if(bitmaps.size()>0) {
	    	for(int i=0; i<bitmaps.size(); i++) {
	    		Bitmap bitmap=bitmaps.get(i);
	    		if(bitmap!=null) 
					bitmap.recycle();
	    	}
    		bitmaps.clear();
    		imageCount=0;
    		System.gc();
    	}
	    bundle=intent.getExtras();
	    ArrayList<String> paths=bundle.getStringArrayList("uris");
	    // The save button stays hidden and the reload indicator shows while loading; the animation
	    // is posted 10 ms later so it starts after the view is attached.
	    saveButton.setVisibility(View.GONE);
	    reloadButton.setVisibility(View.VISIBLE);
		reloadButton.postDelayed(new StartAnimationTask(this), 10);
		// With no path list nothing is loaded and imageCount stays 0.
		if(paths!=null) {
			new LoadImagesTask(this).execute(paths);
		}
		
        pending=false;
    }
	
    /**
     * Scrolls the tab strip so tab pos is centred, then switches panels and shows its marker. For
     * example, a tab spanning 200 to 300 px in a 480 px strip gives x = 250 - 240 = 10. It only
     * marks this tab; clearMenuSelection hides the others.
     */
    final void selectMenuItem(int pos) {
    	View v;
    	v=menuGroup.getChildAt(pos-1);
    	int x=(v.getLeft()+v.getRight())/2-menuScroller.getWidth()/2;
    	menuScroller.scrollTo(x, 0);
    	// switchMenu must run before selectedMenu is updated, because it compares against the
    	// previous tab to avoid re-registering the sensor when the template tab is chosen again.
    	switchMenu(pos);
    	((MenuItemHolder)v.getTag()).selectedMark.setVisibility(View.VISIBLE);
    	selectedMenu=pos;
    }
	/**
	 * Clears any pending region selection and then shows the panel for menu 1, 2 or 3. Leaving the
	 * template tab drops the accelerometer, so a shake can only change the template while template
	 * previews are visible.
	 */
	final void switchMenu(int menu) {
		pending=false;
		templateView.setHighlightSelected(pending);
		templateView.clearSelection();
		if(menu!=1)
			sensorManager.unregisterListener(this);
		if(menu==3) {
			menuContainer.showMenu(borderMenu);
		}
		else if(menu==1) {
    		if(selectedMenu!=1) {
    			// Entering the template tab clears shakePlaying so the first shake after switching
    			// can trigger.
    			shakePlaying=false;
    			sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER,SensorManager.SENSOR_DELAY_GAME); 
	    		menuContainer.showMenu(templateScroller);
    		}
		}
		else if(menu==2) {
	    	// The first tap shows the background panel at its top level; a second tap while it is
	    	// already shown steps back from a tile row to the top level.
	    	if(menuContainer.getMenu()!=backgroundScroller) {
	    		buildOptionList(-1, false);
		    	menuContainer.showMenu(backgroundScroller);
	    	}
			else {
				if(currentCategory>=0) {
					currentCategory=-1;
					buildOptionList(currentCategory, false);
				}
			}
		}
    }
	/**
	 * Adds the three tabs with equal weight and 3 dp side margins, then inflates the image-options
	 * panel (rotate, flip, swap) and the border panel. Neither panel is shown here; switchMenu or
	 * other handlers display them through menuContainer.
	 */
	private void initMenus() {
		View view;
		int margin;
		LinearLayout.LayoutParams params;
        margin=Math.round(3*density);
	    params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
	    params.setMargins(margin, 0, margin, 0);
		for(int i=1; i<menuTitles.length; i++) {
			view=createMenuItem(i);
			menuGroup.addView(view, params);
		}

		imageOptions=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.collage_image_opt, null);
		rotateButton=(LinearLayout)imageOptions.findViewById(R.id.rotateimg);
		flipButton=(LinearLayout)imageOptions.findViewById(R.id.flipimg);
		swapButton=(LinearLayout)imageOptions.findViewById(R.id.swapimg);
		rotateButton.setOnClickListener(new RotateClickHandler(this));
		flipButton.setOnClickListener(new FlipClickHandler(this));
		swapButton.setOnClickListener(new SwapClickHandler(this));
		borderMenu=new BorderMenuPanel(this, seekBarListener, buttonClickListener);
	}
	
	/**
	 * Hides every tab's marker and reattaches the tab click listener; selectMenuItem then marks
	 * only the chosen one.
	 */
	final void clearMenuSelection() {
		View v;
    	MenuItemHolder holder;
		int count=menuGroup.getChildCount();
		for(int i=0;i<count; i++) {
			v=menuGroup.getChildAt(i);
			v.setOnClickListener(menuItemClickListener);
			holder=(MenuItemHolder)v.getTag();
			holder.selectedMark.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the platform dimension named status_bar_height; getIdentifier returns 0 when no such
	 * resource exists, and the height then stays 0.
	 */
	private int getStatusBarHeight() {  
        int result = 0;  
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");  
        if (resourceId > 0)  
            result = getResources().getDimensionPixelSize(resourceId);  
        return result;  
    }
	
	/**
	 * Composes the collage, writes it as a JPEG at quality 90, inserts a media store row for it,
	 * and opens the viewer on the new entry before finishing this screen. It returns the inserted
	 * URI on success. It returns null after a toast when there is nothing to save or any step
	 * throws.
	 */
	final Uri saveImage() {
		Uri uri=null;
	    try {
	    	Bitmap result=templateView.composeResult();
	    	if(result==null) {
	    		Toast.makeText(context, "Nothing to be saved.", Toast.LENGTH_LONG).show();
	    		return uri;
	    	}
	    	String imgPath=createImageFilePath("collageimg", ".jpg");
	    	FileOutputStream out=new FileOutputStream(imgPath);
	    	// The stream is closed in finally so a failed compress does not leave the file handle
	    	// open; the exception still reaches the outer catch.
	    	try {
	    		result.compress(Bitmap.CompressFormat.JPEG, 90, out);
	    	} finally {
	    		out.close();
	    	}
	    	String mimeType = getMimeType(imgPath);
	    	ContentValues values = new ContentValues();
	    	if(values == null)
	    		return uri;
	            File file = new File(imgPath);
	            long imgSize = file.length();
	            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
	            values.put(MediaStore.Images.Media.SIZE, imgSize);
	            String imgName="collageimg";
	            values.put(MediaStore.Images.Media.TITLE, imgName);
	            values.put(MediaStore.Images.Media.DATA, imgPath);
	            values.put(MediaStore.Images.Media.DESCRIPTION,"PicMix Editor Saved Image");
	            long dateTaken = new Date().getTime();
	            // The media store date columns are in seconds, so the millisecond clock is divided
	            // by 1000.
	            values.put(MediaStore.Images.Media.DATE_MODIFIED, dateTaken / 1000);
	            Uri savedUri=getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		    	//scan to add new image to gallery
		    	if(imgPath!=null) {
		    		new MediaScanUpdater(context, imgPath);
					// CLEAR_TOP makes the viewer come to the front and removes activities above it
					// in the task. finish() then closes this editor, so back does not return to
					// it.
					Intent intent= new Intent(this, PhotoPlayer.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setData(savedUri);
					startActivity(intent);
					finish();
		    		return savedUri;
		    	}
	        }	    	
    	catch (Exception e) {
    	}
	    Toast.makeText(context, "image failed to be saved.", Toast.LENGTH_LONG).show();
	    return uri;
    }
	/**
	 * Adds the two answers to the exit prompt; the icon, title and listener arrays are parallel,
	 * so entry 0 is "no" and entry 1 is "yes".
	 */
	private void buildChoiceItem(ChatOptionsPopup boxes) {
		int[] imgResIds = {R.drawable.menu_no, R.drawable.menu_yes};
		String[] btnNames = {"no", "yes"};
		View.OnClickListener[] listeners={
				new QuickActionClickListener(this, boxes),
				new ExitYesHandler(this, boxes)
			};
		for (int i = 0; i < imgResIds.length; i++) {
			QuickActionItem item = new QuickActionItem();
			item.setTitle(btnNames[i]);
			item.setIcon(getResources().getDrawable(imgResIds[i]));
			item.setOnClickListener(listeners[i]);
		    boxes.addItem(item);
		}
	}
	/**
	 * Shows the exit confirmation popup anchored to v; a null anchor shows nothing.
	 */
	public void showExitDialog(View v) {
		ChatOptionsPopup chatOptionsBox;
		if(v!=null) {
			chatOptionsBox=new ChatOptionsPopup(v);
			chatOptionsBox.setItemLayout(R.layout.ffm_submenu_item);
			buildChoiceItem(chatOptionsBox);
			chatOptionsBox.setAnimationStyle(3);
			chatOptionsBox.setTitle("exit without save?");
			chatOptionsBox.showAtAnchor();
		}
	}

	@Override
	public void onDismissed(ColorPickerDialog dialog) {
        AppLog.logDebug("PicMix", "change color canceled");
	}
	@Override
	public void onColorSelected(ColorPickerDialog dialog, int color) {
		AppLog.logDebug("PicMix", "change color okayed");
		if(backgroundColor!=color) {
			backgroundColor=color;
	    	LinearLayout layout=(LinearLayout)itemList.getChildAt(0);
	    	View colorView=layout.getChildAt(0);
		    colorView.setBackgroundColor(backgroundColor);
			templateView.setBackgroundColor(backgroundColor);
			selectedColor=-1;
			selectedOption=0;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.logDebug("PicMix", "managephoto newintent");
        super.onNewIntent(intent);
        loadIntentImages(intent);
	}
	
	
	@Override
	protected void onPause() {
		// The sensor is dropped while paused so no readings arrive in the background.
		sensorManager.unregisterListener(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        // Listening resumes only if the template panel was showing, matching the rule kept by
        // switchMenu.
        if(menuContainer.getMenu()==templateScroller) {
            sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER,SensorManager.SENSOR_DELAY_GAME); 
        }
	}
	
	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
	}
	
	/**
	 * State for shake detection: the time and x value of the last processed reading, and the time
	 * of the last accepted shake. Readings closer than 100 ms to the last one are skipped.
	 */
	private long lastSensorTime=0;
	private long lastShakeTime=0;
	private float lastSensorValue=0;
	/**
	 * FORCE_THRESHOLD is compared against the scaled x change per millisecond; TIME_THRESHOLD is
	 * the minimum milliseconds between accepted shakes; SHAKE_TIMEOUT is a gap in milliseconds
	 * between readings that clears shakePlaying.
	 */
	private static final int FORCE_THRESHOLD = 500;
	private static final int TIME_THRESHOLD = 1000;
	private static final int SHAKE_TIMEOUT = 10000;
	/**
	 * Set when a shake is accepted and blocks further shakes until it is cleared.
	 */
	boolean shakePlaying=false;
	
	@Override
	public void onSensorChanged(int sensor, float[] values) {
		// Nothing happens before any photo has loaded, because the template group is chosen by
		// imageCount-1.
		if (sensor == SensorManager.SENSOR_ACCELEROMETER && imageCount>0) 
		{
			long currentTime=System.currentTimeMillis();
			if ((currentTime - lastSensorTime) > 100) 
			{
				long diff = (currentTime - lastSensorTime);
				lastSensorTime = currentTime;
				float x = values[SensorManager.DATA_X];
				// Speed is the x change divided by elapsed milliseconds, times 10000. For example,
				// a change of 6 over 110 ms gives about 545, which passes the 500 threshold. The
				// first reading after start has a very large diff, so its speed is near 0.
				float speed = Math.abs(x - lastSensorValue) / diff * 10000;
				if(diff>SHAKE_TIMEOUT)
					shakePlaying=false;
				if (speed > FORCE_THRESHOLD)
				{
					// A shake counts only if more than a second has passed since the previous one
					// and no shake is still marked as playing.
					if (((currentTime - lastShakeTime) > TIME_THRESHOLD) && !shakePlaying)
					{
						shakePlaying=true;
						try {
							MediaPlayer player=MediaPlayer.create(this, R.raw.denden);
							player.setOnCompletionListener(new PlaybackCompletionListener(this, player));
							player.start();
						}
						catch (Exception e) {
						}
						// lastSensorTime already equals currentTime here, so this records the time
						// of this shake.
						lastShakeTime=lastSensorTime;
						//shuffle frames
			    		randomTemplate=(new Random().nextInt(regionShapes[imageCount-1].length));
				    	templateView.loadRegions(regionShapes[imageCount-1][randomTemplate]);
				    	templateView.invalidate();
				    	CollageShapeView view;
			    		// The preview strip is updated to mark the drawn template. This relies on
			    		// templateList having been built for the same photo count, with one child
			    		// per template.
			    		for(int i=0; i<regionShapes[imageCount-1].length; i++) {
			    			view=(CollageShapeView)templateList.getChildAt(i);
			    			if(i==randomTemplate)
			    				view.setSelected(true);
			    			else
			    				view.setSelected(false);
			    		}
						AppLog.logDebug("PicMix", "shake new_template: "+randomTemplate);
						Toast.makeText(this, "A new random template has been set.", Toast.LENGTH_SHORT).show();
					}
				}
				// Updated for every processed reading, so speed always compares neighbouring
				// samples about 100 ms or more apart.
				lastSensorValue = x;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The back key is handled in steps. Inside a tile row it returns to the top level. With
		// the image-options panel open it closes the panel and clears the region selection.
		// Otherwise the screen closes only when exitAllowed is set, and in all other cases the
		// confirmation popup is shown under the menu bar.
		sensorManager.unregisterListener(this);
		if(menuContainer.getMenu()==backgroundScroller && currentCategory>=0) {
			currentCategory=-1;
			buildOptionList(currentCategory, false);
		}			
		else if(menuContainer.getMenu()==imageOptions) {
			menuContainer.showMenu(null);
			templateView.clearSelection();
		}
		else if(exitAllowed) {
			super.onBackPressed();
		}
		else {
			showExitDialog(menuScroller);
		}
	}
	// Called when the activity is first created. 
	@Override
    public void onCreate(Bundle icicle) {
	    // The title feature is requested before setContentView, which the platform requires.
	    super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.collagegridphoto);	    	    
	    context=this;
	    // The real density replaces the 1.5 default before any dp-based size is computed in the
	    // menu builders.
	    density=context.getResources().getDisplayMetrics().density;
	    AppLog.logDebug("PicMix", "model="+Build.MODEL);
	    menuScroller=(HorizontalScrollView)findViewById(R.id.menuScroller);
	    menuGroup=(LinearLayout)findViewById(R.id.menugroup);
	    menuContainer=(CollageMenuContainer)findViewById(R.id.container);
	    reloadButton=(ImageView)findViewById(R.id.reload_page);
	    saveButton=(LinearLayout)findViewById(R.id.saveImage);
	    displayFrame=(RelativeLayout)findViewById(R.id.dispframe);
	    templateView=(TemplateRegionImgView)findViewById(R.id.imageView);
	    displayFrame.setOnTouchListener(touchListener);
	    
	    // bitmaps and the button views must exist before loadIntentImages, which reads the list
	    // size and toggles the save and reload buttons.
	    bitmaps=new ArrayList<Bitmap>();
	    itemList=null;
	    backgroundScroller=null;
	    // Start with no tile chosen and the background panel at its top level.
	    selectedColor=-1;
        currentCategory=-1;
	    saveButton.setOnClickListener(new ActionClickListener(this));
	    sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
	    loadIntentImages(getIntent());
	    // The tab bar and option panels are built after loading has started.
	    initMenus();
	    exitAllowed=false;
	    MediaHelper.showAdBanner(this);
    }
	
	
	@Override
	protected void onDestroy() {
		// The listener is removed first so no reading reaches the template view while its bitmaps
		// are being released. Cleanup errors are swallowed so teardown finishes.
		sensorManager.unregisterListener(this);
		super.onDestroy();
		try {
			for(int i=0; i<bitmaps.size(); i++) {
				Bitmap bitmap=bitmaps.get(i);
				if(bitmap!=null)
					bitmap.recycle();
			}
			bitmaps.clear();
			imageCount=0;
			templateView.recycleBitmaps();
			System.gc();
		} catch (Exception e) {
		}
	}
}
