/*
 * Hosts the Cocos2d-x game and links its native code to the U8 channel SDK, DataEye analytics,
 * sound and an overlay WebView. onCreate runs initGame, which sets up sound, app and device info,
 * then U8, whose current channel then starts DataEye. Native code calls the public U8 methods to
 * log in, pay, switch account or exit. The SDK listener reports results back through native
 * callbacks and stores the token, user ID and channel that the getters return. displayWebView,
 * updateURL and removeWebView each post their work to the UI thread, so they run in call order
 * against the shared m_webView and m_OpenWebview.
 */
package com.gallevex.pansam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dataeye.DCAgent;
import com.gallevex.library.Sound;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Analytics;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Cocos2dxActivity{
	public static String PROJECT_ID			= "YOUR_PROJECT_ID";
    /**
     * Same value as the platform's sensor-landscape orientation constant, which only exists from
     * API 9; the check before its use compares against ANDROID_BUILD_GINGERBEAD for that reason.
     */
    public final static int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 0x00000006;
    
    static { System.loadLibrary("game");}
    /**
     * Lowest SDK level at which onCreate requests sensor landscape; older devices keep their
     * default orientation.
     */
    public static final int ANDROID_BUILD_GINGERBEAD			= 9;
    /**
     * Static handle to the running activity, assigned in onCreate after initGame; openURL and
     * getJavaActivity read it, so it is null for them until onCreate has run.
     */
    public static Activity				m_webActivity = null;
    
    private final String TAG							= "Main : ";
   	private Sound						mSound;
   	private AppInfo						m_appInfo;
   	private DataEyeManager				mDataEyeManager;
   	private DeviceInfo					mDeviceInfo;
   	private WebView						m_webView;
   	private LinearLayout 				m_webLayout;
   	/**
   	 * U8 session values: the token and UID stay empty until a successful auth result, and the
   	 * channel is filled in by InitU8.
   	 */
   	private String						m_U8Token = "";
   	private String						m_U8UID = "";
   	private String						m_U8Channel = "";
   	/**
   	 * Set at the start of initGame, so a later call on the same instance skips setup.
   	 */
   	private boolean						m_InitGameComplete = false;
   	/**
   	 * True while an overlay WebView is shown; it is cleared by removeWebView or by the first
   	 * key-down while that WebView has focus.
   	 */
   	private boolean						m_OpenWebview = false;
   	
   	public static Object getJavaActivity() {
   		return m_webActivity;
   	}
   	
   	/**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBEAD)
            setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      
        Debug.SetUseLog(false);
        if( !m_InitGameComplete )
        	initGame();
         
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        m_webActivity = this;
        m_webLayout = new LinearLayout(this);
        // This full-screen layout sits over the game view and is the parent that displayWebView
        // adds each WebView to.
        m_webActivity.addContentView(m_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Implemented in the game library that the static initializer loads.
     */
    private native int nativeGetMarketCode();
    private native String nativeGetGameID();
    private native int nativeGetGameNO();
    
    private native void nativePurchaseCallbackSuccess(String orderID,
    												  String productID,
    												  String transactionTime,
    												  int price,
    												  String purchaseToken);
    private native void nativePurchaseCallbackFailure();
    private native boolean nativeIsServiceVersion();
    
    private native void nativeU8Init();
    private native void nativeU8LoginProcessEnd();
    private native void nativeU8LoginProcessFail();
    private native void nativeU8PurchaseCallbackSuccess();
    private native void nativeU8PurchaseCallbackFailure();
    private native void nativeSetLoginProcessEnd();
    private native void nativeSetLoginProcessFail();
    private native void nativeCloseWebView();
    /**
     * The order matters: DataEye is started last because it takes the channel that U8SDK reports
     * only after InitU8 has run.
     */
    private void initGame() {
        m_InitGameComplete = true;
        mSound = new Sound();
        mSound.Init(this);
        
        m_appInfo = new AppInfo();
        m_appInfo.Init(this);

        mDeviceInfo = DeviceInfo.getInstance(MainActivity.this);

        InitU8();
        
        mDataEyeManager = new DataEyeManager();
        mDataEyeManager.InitDataEye(U8SDK.getInstance().getCurrChannel());
	}
    
    /**
     * Static so native code can call it; it passes the URL to whatever app handles ACTION_VIEW and
     * starts it through m_webActivity.
     */
    public static void openURL(String str) {
    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(str));
    	m_webActivity.startActivity(i);
	}
    
    public String GetGameID() {
    	return nativeGetGameID();
    }
    
    public int GetGameNO() {
    	return nativeGetGameNO();
    }
    
    /**
     * These getters are read by native code after a login callback; before a successful auth the
     * token and UID are empty strings.
     */
    public String GetU8AccessToken() {
    	return m_U8Token;
    }
    
    public String GetU8Channel() {
    	return m_U8Channel;
    }
    
    public String GetU8UID() {
    	return m_U8UID;
    }
    
    /**
     * Initialises U8SDK, notifies native code, caches the channel, registers the listener that
     * turns SDK events into native callbacks, and finally forwards onCreate to the SDK.
     */
    public void InitU8() {
    	U8SDK.getInstance().init(this);
    	
    	// Native init runs right after SDK init, before the channel is cached or the listener is
    	// registered.
    	nativeU8Init();
    	Debug.Log("InitU8SDK");
    	Debug.Log("AppID " + U8SDK.getInstance().getAppID());
    	Debug.Log("SDKParams " + U8SDK.getInstance().getSDKUserID());
    	
    	Debug.Log("U8SDK getCurrChannel "+String.valueOf(U8SDK.getInstance().getCurrChannel()));
    	m_U8Channel = String.valueOf(U8SDK.getInstance().getCurrChannel());
    	
    	U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
	         
	        @Override
	        public void onAuthResult(final UToken authResult) {
	        	
	        	// Auth results are handled on the UI thread, and on success the token and UID are
	        	// stored before nativeU8LoginProcessEnd, so native code that reads them through
	        	// the getters sees the new values.
	        	runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                	if (authResult.isSuc()) {
			                	Debug.Log("U8SDK authResult " + authResult.getUserID());
	                			m_U8Token = authResult.getToken();
	                			m_U8UID = String.valueOf(authResult.getUserID());
	                			nativeU8LoginProcessEnd();
		                } else {
		                		nativeU8LoginProcessFail();
		                }
	                }
			
	        	});    
	        }
        
	        @Override
	        public void onInitResult(InitResult result) {
	        	Debug.Log("onInitResult " + result);
			}
			 
	        @Override
	        public void onLoginResult(String  result) {
	        	Debug.Log("U8SDK The sdk login result is " + result);
	        	Debug.Log("U8SDK getUToken " + U8SDK.getInstance().getUToken());
	        	Debug.Log("U8SDK getSDKUserID " + U8SDK.getInstance().getSDKUserID());
	        	Debug.Log("U8SDK getCurrChannel " + U8SDK.getInstance().getCurrChannel());
	        }
	        
	        @Override
	        public void onLogout() {
	        	runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                	
	                }
			
	        	});    
	        }
	        
	        @Override
	        public void onPayResult(PayResult payResult) {
	        	runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                	
	                }
			
	        	});  
	        }
	 
	        @Override
	        public void onResult(final int code, final String msg) {
	        	
	        	// Codes are handled on the SDK's main thread: 5 reports a login failure to native
	        	// code, 8 logs out of U8Analytics, 10 and 11 report purchase success and failure,
	        	// and any other code is only logged.
	        	U8SDK.getInstance().runOnMainThread(new Runnable() {  
	        	                                                     
                    @Override  
                    public void run() {  
	        			Debug.Log("U8SDK onResult:" + msg);
			    		Debug.Log("U8SDK onResult:" + code);
			    		Debug.Log("U8SDK onResult:" + U8SDK.getInstance().getUToken());
			    		
			    		switch (code) {
			    		case 5:
			    			nativeU8LoginProcessFail();
			    			break;
			    		case 8:
			    			U8Analytics.getInstance().logout();
			    			break;
		                case 10:
		                	nativeU8PurchaseCallbackSuccess();
		                    break;
		                case 11:
		                	nativeU8PurchaseCallbackFailure();
		                    break;
			    		default:
			    			break;
			    		}
                    }  
                      
                });  
	        }
	 
	        @Override
	        public void onSwitchAccount() {
	        	runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                	
	                }
			
	        	}); 
	        }
	        
	        @Override
	        public void onSwitchAccount(String  result) {
	        	runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                	
	                }
			
	        	}); 
	        }
	    });
    	U8SDK.getInstance().onCreate();
    }
    
    public void U8Exit() {
    	// Channels that support exit show their own exit flow; the rest get the local dialog
    	// below.
    	if( U8User.getInstance().isSupport("exit") ) {
    		U8SDK.getInstance().runOnMainThread(new Runnable() {  
                
                @Override  
                public void run() {  
                	U8User.getInstance().exit(); 
                }  
                  
            });            
    	}else
    	{
    		// In this fallback dialog the positive button only closes it, while the neutral button
    		// finishes the activity and ends the process.
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出确认");
			builder.setMessage("欧巴，现在还早，要不要再玩一会？");
			builder.setCancelable(true); // 설정된 백버튼 활성
			builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					System.exit(0);
				}
			});
			builder.show();
    	}
    }
    
    public void U8Login() {
    	// Login results arrive later through onAuthResult and onResult, not as a return value
    	// here.
    	U8SDK.getInstance().runOnMainThread(new Runnable() {        
            @Override  
            public void run() {  
            	U8User.getInstance().login();
            }  
              
        }); 
    }
    
    public void U8Logout() {
    	// Only channels that report switchLogin support get a logout; on the others the call does
    	// nothing.
    	if( U8User.getInstance().isSupport("switchLogin") ) {
    		U8SDK.getInstance().runOnMainThread(new Runnable() {        
                @Override  
                public void run() {  
                	U8User.getInstance().logout();
                }  
                  
            }); 
    	}     	
    }
    
    public void U8Purchase(final String orderID,
			               final String extension,
			               final String productID,
			               final String productName,
			               final String productDesc,
			               final String price){
    	Debug.Log("U8SDK Purchase");
    	Debug.Log("orderID : "+orderID);
    	Debug.Log("extension : "+extension);
    	Debug.Log("U8SDK UserID"+U8SDK.getInstance().getSDKUserID());
    	final PayParams params = new PayParams();
		params.setOrderID(orderID);
		params.setExtension(extension);
		params.setProductId(productID);
		params.setProductName(productName);
		params.setProductDesc(productDesc);
		// price must be an integer string, so "600" becomes 600; any other text throws
		// NumberFormatException out of this method before the payment is posted.
		params.setPrice(Integer.parseInt(price));
		
		
		// The role ID is the U8 user ID from the last auth result, or empty if there was none, and
		// the role name is the SDK user ID.
		params.setRoleId(m_U8UID);
		params.setRoleName(U8SDK.getInstance().getSDKUserID());
				
	    try{
	    	// extension must be JSON with a notifyUrl key; if parsing fails or the key is missing,
	    	// the JSONException is caught and payment goes ahead without a notify URL.
	    	JSONObject json = new JSONObject(extension);
	    	String notifyURL = json.get("notifyUrl").toString();
	    	Debug.Log("U8SDK notifyUrl : " + notifyURL);
	    	params.setPayNotifyUrl(notifyURL);
	    }
		catch (JSONException e) {
			e.printStackTrace();
			Debug.Log("U8SDK notifyUrl : None!");
		}
	    
		// Each purchase is for exactly one unit.
		params.setBuyNum(1);
	    
		U8SDK.getInstance().runOnMainThread(new Runnable() {        
			@Override  
	        public void run() {  
	        	U8Pay.getInstance().pay(params);
	        }
		});
    }
    
    public void U8ShowAccountCenter() {
    	if( U8User.getInstance().isSupport("showAccountCenter") ) {
    		U8SDK.getInstance().runOnMainThread(new Runnable() {        
                @Override  
                public void run() {  
                	U8User.getInstance().showAccountCenter();
                }  
                  
            });         		
    	}
    }
    
    public void U8SwitchAccount() {
    	// Unlike logout and the account center, switching account is requested without an
    	// isSupport check.
    	U8SDK.getInstance().runOnMainThread(new Runnable() {        
            @Override  
            public void run() {  
            	U8User.getInstance().switchLogin();
            }  
              
        });
    }
    
    @Override  
    public void onNewIntent(Intent intent)  
    {  
    	// Most lifecycle callbacks forward to U8SDK before calling super; onCreate calls super
    	// first and forwards through InitU8.
    	U8SDK.getInstance().onNewIntent(intent);  
    	super.onNewIntent(intent);  
    }  
    
	@Override
	public void onStart() {
		U8SDK.getInstance().onStart();  
		super.onStart();
	}
	     
	@Override
	public void onRestart() {
		U8SDK.getInstance().onRestart();  
		super.onRestart();
	}
	    
	@Override
	protected void onPause() { 
		// DataEye, the SDK and sound are paused here and resumed in onResume, so the three stay in
		// step with the activity.
		DCAgent.onPause(getContext());
		U8SDK.getInstance().onPause();  
		mSound.Pause();
		super.onPause();
	}  
	     
	@Override
	protected void onDestroy() {  
		U8SDK.getInstance().onDestroy();  
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
		U8SDK.getInstance().onActivityResult(requestCode, resultCode, intent);    
		super.onActivityResult(requestCode, resultCode, intent);  
	}
	
    @Override
    protected void onResume() {
    	DCAgent.onResume(getContext());
    	U8SDK.getInstance().onResume();
    	mSound.Resume();
    	super.onResume();
    }


    public String GetVersionName(Context context)
    {
        // Stays null when the package info can't be read, because the exception is swallowed.
        String ret = null;
        try
        {
            ret = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {

        }
        return ret;
    }

	@Override
	protected void onStop() {
		U8SDK.getInstance().onStop();
		super.onStop();
	}

	@Override  
    protected void onSaveInstanceState(Bundle outState)  
    {  
        super.onSaveInstanceState(outState);  
    }
        
    public void isDestroy(){
    	// Shows a confirm-exit dialog built from string resources: the yes button ends the process
    	// with System.exit, and the no button only dismisses the dialog.
    	String appName = getResources().getString(R.string.app_name);
		String msgExit = getResources().getString(R.string.msg_exit);
		String msgNo = getResources().getString(R.string.msg_no);
		String msgYes = getResources().getString(R.string.msg_yes);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(appName);
		builder.setMessage(msgExit);
		builder.setIcon(R.drawable.icon);
		builder.setCancelable(true); // 설정된 백버튼 활성
		builder.setPositiveButton(msgNo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(msgYes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
			}
		});
		builder.show();
    }
    
    // Only first key-down events are passed on; all other key events are swallowed
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	// Stays false unless super handles the event, so swallowed events are reported as
    	// unhandled.
    	boolean isKeyDown = false;
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		if( event.getRepeatCount() == 0 ) {
    			// While the open WebView has focus, the first key-down only clears m_OpenWebview;
    			// the WebView stays on screen until removeWebView runs.
    			if( getCurrentFocus() == m_webView && m_OpenWebview ) {// webView Focus
    				Debug.Log("ACTION_DOWN , close webview");
    				m_OpenWebview = false;
    			}else
    				isKeyDown = super.dispatchKeyEvent(event);
    		}
    	}

		return isKeyDown;
	}

	@SuppressLint("NewApi")
	public void displayWebView(final int x,
							   final int y,
							   final int original_width,
							   final int original_height,
							   final int game_window_width,
							   final int game_window_height,
							   final boolean enabled_focus) {
		// Builds a new WebView inside m_webLayout and maps a rectangle given in game-window units
		// to screen pixels.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				m_OpenWebview = true;
				m_webView = new WebView(m_webActivity);
				m_webLayout.addView(m_webView);
				
				int screen_width = getWindowManager().getDefaultDisplay().getWidth();
				int screen_height = getWindowManager().getDefaultDisplay().getHeight();
				
				// For example, a 960x640 game window on a 1920x1080 screen gives scaleX 2.0 and
				// scaleY 1.6875, so x 100 and y 64 become margins of 200 and 108.
				float scaleX = (float) screen_width / game_window_width;
				float scaleY = (float) screen_height / game_window_height;
				
				// The cast holds because addView gave the WebView default
				// LinearLayout.LayoutParams from m_webLayout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_webView.getLayoutParams();
				params.leftMargin = (int)(x * scaleX);
	            params.topMargin = (int)(y * scaleY);
	            params.width = (int)(original_width * scaleX);
	            params.height = (int)(original_height * scaleY);
	            m_webView.setLayoutParams(params);
	            
				m_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				
				// The alpha byte is zero, so this background is fully transparent over the game.
				m_webView.setBackgroundColor(0x00806060);
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				m_webView.getSettings().setAppCacheEnabled(false);
				m_webView.getSettings().setUseWideViewPort(true);
				m_webView.getSettings().setLoadWithOverviewMode(true);
				m_webView.setVerticalScrollBarEnabled(true);
				m_webView.setInitialScale(1);
				m_webView.clearCache(false);
				// enabled_focus decides whether the WebView can take focus, which in turn decides
				// whether dispatchKeyEvent sees it as the focused view.
				if(!enabled_focus) {
					Debug.Log("webview enable focus");
					m_webView.setFocusable(false);
				} else { 
					m_webView.setFocusable(true);
					Debug.Log("webview disable focus");
				}
				// Returning true stops the WebView from following links itself; each tapped link
				// opens in an external ACTION_VIEW handler, and pages load in place only through
				// updateURL.
				m_webView.setWebViewClient(new WebViewClient() {
				    @Override
				    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				    	Intent i = new Intent(Intent.ACTION_VIEW);
				    	i.setData(Uri.parse(url));
				    	startActivity(i);
				        return true;
				    }
				});
			}
		});
	}
	
	/**
	 * displayWebView must come first: this runnable reads m_webView, which displayWebView's
	 * runnable assigns earlier in the same UI queue.
	 */
	public void updateURL(final String URL) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				m_webView.loadUrl(URL);
			}
		});
	}
	
	public void removeWebView() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Because of the null check, a second call does nothing.
				if( m_webView != null ) {
					m_webView.stopLoading();
					m_webLayout.removeView(m_webView);
					m_webLayout.removeAllViews();
					m_webView.clearCache(false);
					m_webView.clearView();
					m_webView.clearFocus();
					m_webView.clearHistory();
					m_webView.destroy();
					// Clearing the field and the flag returns the activity to its no-WebView
					// state, so dispatchKeyEvent passes keys on again.
					m_webView = null;
					m_OpenWebview = false;
				}
			}
		});
	}
	
}
