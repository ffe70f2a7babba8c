package com.google.android.gms.maps;

public final class R {
    private R() { }
    
    public static final class attr {
    	/** 
	     * Constructor private to prevent instantiation
	     */
        private attr() { }
        
    	public static final int  ambientEnabled = 2130968625;
    	public static final int  cameraBearing = 2130968702;
    	public static final int  cameraMaxZoomPreference = 2130968703;
    	public static final int  cameraMinZoomPreference = 2130968704;
    	public static final int  cameraTargetLat = 2130968705;
    	public static final int  cameraTargetLng = 2130968706;
    	public static final int  cameraTilt = 2130968707;
    	public static final int  cameraZoom = 2130968708;
    	public static final int  latLngBoundsNorthEastLatitude = 2130969066;
    	public static final int  latLngBoundsNorthEastLongitude = 2130969067;
    	public static final int  latLngBoundsSouthWestLatitude = 2130969068;
    	public static final int  latLngBoundsSouthWestLongitude = 2130969069;
    	public static final int  liteMode = 2130969156;
    	public static final int  mapType = 2130969159;
    	public static final int  uiCompass = 2130969530;
    	public static final int  uiMapToolbar = 2130969531;
    	public static final int  uiRotateGestures = 2130969532;
    	public static final int  uiScrollGestures = 2130969533;
    	public static final int  uiScrollGesturesDuringRotateOrZoom = 2130969534;
    	public static final int  uiTiltGestures = 2130969535;
    	public static final int  uiZoomControls = 2130969536;
    	public static final int  uiZoomGestures = 2130969537;
    	public static final int  useViewLifecycle = 2130969542;
    	public static final int  zOrderOnTop = 2130969568;
    }
    
    public static final class id {
    	/** 
	     * Constructor private to prevent instantiation
	     */
        private id() { }

    	public static final int none = 2131296570;
    	public static final int normal = 2131296571;
    	public static final int hybrid = 2131296468;
    	public static final int satellite = 2131296610;
    	public static final int terrain = 2131296688;
    }
    
    public static final class styleable {
    	/** 
	     * Constructor private to prevent instantiation
	     */
        private styleable() { }
        
        /** 
         * Styleable MapAttrs.
         */
    	public static final int[] MapAttrs = {
    		com.google.android.gms.maps.R.attr.ambientEnabled,
    		com.google.android.gms.maps.R.attr.cameraBearing,
    		com.google.android.gms.maps.R.attr.cameraMaxZoomPreference,
    		com.google.android.gms.maps.R.attr.cameraMinZoomPreference,
    		com.google.android.gms.maps.R.attr.cameraTargetLat,
    		com.google.android.gms.maps.R.attr.cameraTargetLng,
    		com.google.android.gms.maps.R.attr.cameraTilt,
    		com.google.android.gms.maps.R.attr.cameraZoom,
    		com.google.android.gms.maps.R.attr.latLngBoundsNorthEastLatitude,
    		com.google.android.gms.maps.R.attr.latLngBoundsNorthEastLongitude,
    		com.google.android.gms.maps.R.attr.latLngBoundsSouthWestLatitude,
    		com.google.android.gms.maps.R.attr.latLngBoundsSouthWestLongitude,
    		com.google.android.gms.maps.R.attr.liteMode,
    		com.google.android.gms.maps.R.attr.mapType,
    		com.google.android.gms.maps.R.attr.uiCompass,
    		com.google.android.gms.maps.R.attr.uiMapToolbar,
    		com.google.android.gms.maps.R.attr.uiRotateGestures,
    		com.google.android.gms.maps.R.attr.uiScrollGestures,
    		com.google.android.gms.maps.R.attr.uiScrollGesturesDuringRotateOrZoom,
    		com.google.android.gms.maps.R.attr.uiTiltGestures,
    		com.google.android.gms.maps.R.attr.uiZoomControls,
    		com.google.android.gms.maps.R.attr.uiZoomGestures,
    		com.google.android.gms.maps.R.attr.useViewLifecycle,
    		com.google.android.gms.maps.R.attr.zOrderOnTop
    	};
    	public static final int MapAttrs_ambientEnabled = 0;
    	public static final int MapAttrs_cameraBearing = 1;
    	public static final int MapAttrs_cameraMaxZoomPreference = 2;
    	public static final int MapAttrs_cameraMinZoomPreference = 3;
    	public static final int MapAttrs_cameraTargetLat = 4;
    	public static final int MapAttrs_cameraTargetLng = 5;
    	public static final int MapAttrs_cameraTilt = 6;
    	public static final int MapAttrs_cameraZoom = 7;
    	public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;
    	public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;
    	public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;
    	public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;
    	public static final int MapAttrs_liteMode = 12;
    	public static final int MapAttrs_mapType = 13;
    	public static final int MapAttrs_uiCompass = 14;
    	public static final int MapAttrs_uiMapToolbar = 15;
    	public static final int MapAttrs_uiRotateGestures = 16;
    	public static final int MapAttrs_uiScrollGestures = 17;
    	public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;
    	public static final int MapAttrs_uiTiltGestures = 19;
    	public static final int MapAttrs_uiZoomControls = 20;
    	public static final int MapAttrs_uiZoomGestures = 21;
    	public static final int MapAttrs_useViewLifecycle = 22;
    	public static final int MapAttrs_zOrderOnTop = 23;
    }
}
