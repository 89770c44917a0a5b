/*
 * Bridges a native game layer to the MRGS service SDK on Android. Static entry points called from
 * native code forward requests to the SDK: init, billing, local push, ads, analytics events, the
 * support dialog, users and permissions. Most of these requests are posted onto the Android main
 * thread through invokeUiThreadIfNeeded. SDK callbacks travel the other way through delegate
 * objects, which turn results into strings, ints or wrapper items and hand them to native methods
 * through threadHelper. Activity onStart/onStop calls made before serviceInit finishes are
 * buffered and replayed afterwards, so lifecycle events reach the SDK directly only once
 * initialization has completed.
 */
package ru.pelraro.mrgservice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.my.juggernautchampions.GameThreadHelper;
import com.my.juggernautchampions.PermissionRationaleActivity;
import com.my.juggernautchampions.ShowSettingActivity;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.FlavorConfig;

import ru.pelraro.mrgservice.utils.PermissionUtils;

/**
 * Static bridge shared by every caller; the initialization flag, the lifecycle buffer,
 * threadHelper and the SDK delegates are process-wide, so every native caller sees the same state.
 */
public class MRGServiceCpp {

    /**
     * Tag for most log lines here; getLogContent and sendLuaErrorToMrgs log under their own tags
     * instead.
     */
    private static final String LOG_TAG = "[JAVA] MRGSCpp.log";

    /**
     * Strategy for choosing the thread that runs a callback into native code; each on* native
     * callback below is wrapped in runOnNecessaryThread rather than called directly from the SDK's
     * thread.
     */
    public interface ThreadHelper {
        public void runOnNecessaryThread(Runnable r);
    }
    
    /**
     * Mutable and public: starts as the inline helper set in the static block and is replaced in
     * serviceInit by the game's helper, so callbacks arriving before that run on whatever thread
     * the SDK used.
     */
    public static ThreadHelper threadHelper; 

    /**
     * Purchase item copy handed in a list to onLoadProductsDidFinished, carrying two values taken
     * from the item's dictionary besides the copied base fields.
     */
    public static class MRGSPurchaseItemCpp extends MRGSPurchaseItem {
        private double priceValue;
        private String currencyCode;
        public MRGSPurchaseItemCpp(MRGSPurchaseItem item) {
            super();
            this.sku = item.sku;
            this.price = item.price;
            this.title = item.title;
            this.type = item.type;
            this.description = item.description;
            this.dictionary = item.dictionary;
            this.transactionId = item.transactionId;
            this.resultCode = item.resultCode;
            // The micros value is divided by one million, e.g. "1990000" gives 1.99; a missing
            // dictionary or key gives 0, and a non-numeric value makes parseDouble throw out of
            // the constructor.
            Object oPriceValue = (item.dictionary != null) ? item.dictionary.get("price_amount_micros") : null;
            this.priceValue = (oPriceValue != null) ? Double.parseDouble(oPriceValue.toString()) / 1000000 : 0;
            // Falls back to an empty string when the dictionary or the currency key is absent.
            Object oCurrencyCode = (item.dictionary != null) ? item.dictionary.get("price_currency_code") : null;
            this.currencyCode = (oCurrencyCode != null) ? oCurrencyCode.toString() : "";
        }
    }
    
    //  <---------------------- MRGService init ---------------------->
            
    private static boolean mIsInitialized = false;
    /**
     * Holds onStart/onStop events that arrive before serviceInit completes; buffering is switched
     * on in the static block below.
     */
    private static final MRGSLifecycleBuffer mLifecycleBuffer = new MRGSLifecycleBuffer();
    
    /**
     * After initialization the call goes straight to the SDK; before it, the activity and event
     * type are recorded for replay in serviceInit.
     */
    public static void onStart(Activity activity) {
        if (mIsInitialized) {
            MRGService.instance().onStart(activity);
        } else {
            mLifecycleBuffer.onStart(activity);
        }
    }
    
    /**
     * Mirrors onStart: forwarded once initialized, buffered before that.
     */
    public static void onStop(Activity activity) {
        if (mIsInitialized) {
            MRGService.instance().onStop(activity);
        } else {
            mLifecycleBuffer.onStop(activity);
        }
    }

    static {
        // Enabled at class load so even the first activity onStart, which can precede serviceInit,
        // is captured instead of being lost.
        mLifecycleBuffer.enableBuffer(true);
        // Inline default, used until serviceInit installs the game's helper.
        threadHelper = new ThreadHelper() {
            
            @Override
            public void runOnNecessaryThread(Runnable r) {
                // Default implementation runs a given code in the current thread.
                // Some others threads must override this.                
                r.run();                
            }
        };
    }
    
    
    /**
     * Initialization is done on the main thread; the flag is only checked here, before posting,
     * and is set inside the posted task. If the game activity is still null, nothing is
     * initialized and mIsInitialized stays false, so a later call can try again.
     */
    public static void serviceInit() {
        if (!mIsInitialized) {
            invokeUiThreadIfNeeded(new Runnable() {
                @Override
                public void run() {
                    // Swapped before the SDK is started so that any callback triggered during init
                    // already goes through the game's helper.
                    threadHelper = GameThreadHelper.getInstance().getMRGSHelper();
                    if (GameThreadHelper.getInstance().gameActivity() != null) {
                        // Uses the five-argument init with the app id, secret and option bundles
                        // from FlavorConfig; this also registers the billing delegate.
                        MRGServiceCpp.init(GameThreadHelper.getInstance().gameActivity(), FlavorConfig.MRGS_APP_ID, FlavorConfig.MRGS_SECRET_KEY, FlavorConfig.MRGS_OPTIONS, FlavorConfig.MRGS_SDK_OPTIONS);
    
                        // Push, local push and support listeners are registered only after
                        // MRGService.service has run, since initPush goes through
                        // MRGService.instance().
                        MRGServiceCpp.initPush();
                        MRGServiceCpp.initLocalPush();
                        MRGServiceCpp.initMyComSupport();
    
                        // send error
                        MRGServiceCpp.sendLuaErrorToMrgs(GameThreadHelper.getInstance().gameActivity());
    
                        // send all saved onStart/onStop events to MRGS
                        MRGServiceCpp.mLifecycleBuffer.enableBuffer(false);
                        // The flag is set before the replay loop so the onStart/onStop calls
                        // inside it take the direct branch instead of being buffered again;
                        // buffering was also disabled just above.
                        MRGServiceCpp.mIsInitialized = true;
                        // Replays events in the order the buffer returns them, so a start followed
                        // by a stop reaches the SDK in that same order.
                        for (MRGSLifecycleBuffer.Event event : MRGServiceCpp.mLifecycleBuffer.getBufferedEvents()) {
                            switch (event.type) {
                                case ON_START:
                                    MRGServiceCpp.onStart(event.activity);
                                    break;
                                case ON_STOP:
                                    MRGServiceCpp.onStop(event.activity);
                                    break;
                            }
                        }
                        // Cleared after replay so the held activity references are dropped and no
                        // event is sent twice.
                        MRGServiceCpp.mLifecycleBuffer.clearBuffer();                    
                    }
                }
            });
        }        
    }    
    
    /**
     * Receives server data and promo banner results from the SDK, serializes each map to JSON on
     * the SDK's thread, and passes only the string to native code through threadHelper.
     */
    private static final MRGSServerData.MRGSServerDataDelegate mServerDataDelegate = new MRGSServerData.MRGSServerDataDelegate() {
        
        @Override
        public void loadServerDataDidFinished(MRGSMap serverData) {            
            Log.v(LOG_TAG, "loadServerDataDidFinished");                       
            // Converted before the thread hop so the runnable captures an immutable string rather
            // than the SDK's map.
            final String serverDataJson = MRGSJson.stringWithMap(serverData);
            threadHelper.runOnNecessaryThread(new Runnable() {               
                @Override
                public void run() {
                    onLoadServerDataDidFinished(serverDataJson);                    
                }
            });                    
        }
        
        @Override
        public void loadPromoBannersDidFinished(MRGSMap map) {
            // Same pattern as server data: map to JSON here, native call on the helper's thread.
            Log.v(LOG_TAG, "loadPromoBannersDidFinished");                       
            final String promoBannersDataJson = MRGSJson.stringWithMap(map);
            threadHelper.runOnNecessaryThread(new Runnable() {               
                @Override
                public void run() {
                    onLoadPromoBannersDidFinished(promoBannersDataJson);
                }
            });                    
        }            
    };
    
    /**
     * Three-argument variant without extra bundles; like the five-argument one, it installs the
     * billing delegate only after the service is created.
     */
    private static void init(Context context, String appId, String secret) {
        MRGService.service(context, mServerDataDelegate, appId, secret);
        MRGSBilling.instance().setDelegate(mBillingDelegate);
    }

    /**
     * Returns null when the file does not exist or reading fails; otherwise returns the whole text
     * with each line ending in "\n", so a file holding "a\r\nb" comes back as "a\nb\n".
     */
    private static String getLogContent(Context context, String fileName) {
        if (!context.getFileStreamPath(fileName).exists()) {
            return null;
        }

        String result = null;
        try {
            BufferedReader rdr =
                    new BufferedReader(new InputStreamReader(context.openFileInput(fileName)));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips the terminator, so one is appended per line and the result always
            // ends in a newline when the file has any content.
            while ((line = rdr.readLine()) != null) {
                builder.append(line).append("\n");
            }

            rdr.close();
            result = builder.toString();
        } catch (IOException ex) {
            Log.e("HOU", "Cannot read file '" + fileName + "'", ex);
        }
        return result;
    }

    /**
     * Reads lua_error.log from the app's private files, reports it as a handled exception under
     * the "LuaException" label, then deletes the file so the same error is not sent again at the
     * next init.
     */
    private static void sendLuaErrorToMrgs(Context context) {
        String lua_error = getLogContent(context, "lua_error.log");
        // A missing file (null) or an empty file is treated as no error; nothing is sent and the
        // file is left in place.
        if (!TextUtils.isEmpty(lua_error)) {
            Log.d("EVO", "sendLuaErrorToMrgs");
            MRGService.sendHandleException(lua_error, "LuaException");
            context.getFileStreamPath("lua_error.log").delete();
        }
    }
    
    /**
     * Five-argument init used by serviceInit; the billing delegate is set after the service exists
     * so product and purchase callbacks have a receiver.
     */
    private static void init(Context context, String appId, String secret, Bundle extraData, Bundle sdkOptions) {
        MRGService.service(context, mServerDataDelegate, appId, secret, extraData, sdkOptions);
        MRGSBilling.instance().setDelegate(mBillingDelegate);
    }
    
    /**
     * Remote push uses the same PushDelegate singleton as local push, so both kinds reach the same
     * native callbacks with isLocal telling them apart.
     */
    private static void initPush() {
        MRGService.instance().initPush(PushDelegate.instance());
    }

    private static void initLocalPush() {
        MRGSLocalPushService.setDelegate(PushDelegate.instance());
    }

    /**
     * Forwards the support ticket check result to native code through threadHelper.
     */
    private static class MyComSupportTicketListener implements MRGSMyComSupport.TicketListener {

        @Override
        public void onTicketResponse(final boolean hasNotifications) {
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onMyComSupportTicketResponse(hasNotifications);
                }
            });
        }
    }

    /**
     * A new listener instance is installed on each call; checkMyComSupportTickets later reports
     * through it.
     */
    private static void initMyComSupport() {
        MRGSMyComSupport.setTicketListener(new MyComSupportTicketListener());
    }
    
    //  <---------------------- Products info ---------------------->
    
    public static void getProductsInfo(final ArrayList<String> skuList) {
        Log.v(LOG_TAG, String.format("getProductsInfo(%s)", skuList));
        // The request is posted to the main thread and returns at once; results arrive later
        // through mBillingDelegate.loadProductsDidFinished.
        invokeUiThreadIfNeeded(new Runnable() {         
            @Override
            public void run() {
                MRGSBilling.instance().getProductsInfo(skuList);                
            }
        });        
    }      
        
    /**
     * Billing callbacks: each one captures only what native code needs and crosses to the helper's
     * thread before calling the matching native method.
     */
    private static final MRGSBillingDelegate mBillingDelegate = new MRGSBillingDelegate() {
        
          @Override
          public void loadProductsDidFinished(MRGSBilling mrgsBilling, ArrayList<MRGSPurchaseItem> _mrgsPurchaseItems) {
              // A null list from the SDK is replaced by an empty one, so native code always
              // receives a list, possibly of size zero.
              final ArrayList<MRGSPurchaseItem> mrgsPurchaseItems = (_mrgsPurchaseItems != null) ? _mrgsPurchaseItems : new ArrayList<MRGSPurchaseItem>();
              threadHelper.runOnNecessaryThread(new Runnable() {
                  
                  
                  @Override
                  public void run() {
                      // Wrapper items are built on the target thread; each one derives its price
                      // value and currency code from the item's dictionary.
                      ArrayList<MRGSPurchaseItemCpp> cppItems = new ArrayList<>(mrgsPurchaseItems.size());
                      for (MRGSPurchaseItem item : mrgsPurchaseItems) {
                          cppItems.add(new MRGSPurchaseItemCpp(item));
                      }
                      onLoadProductsDidFinished(cppItems);
                  }
              });
        }

          @Override
          public void purchaseComplete(MRGSBilling mrgsBilling, final MRGSPurchaseItem item, final String answer) {
              threadHelper.runOnNecessaryThread(new Runnable() {
                  
                  @Override
                  public void run() {
                      // Passes the sku, the transaction id and the raw answer string, which native
                      // code needs to close the payment later through closePayment.
                      onPurchaseComplete(item.sku, item.transactionId, answer);                            
                  }
              });
          }

          @Override
          public void purchaseFail(MRGSBilling mrgsBilling, final MRGSPurchaseItem item, final String answer) {
              threadHelper.runOnNecessaryThread(new Runnable() {
                  
                  @Override
                  public void run() {
                      // A null item is passed on as a null sku, with the answer still forwarded.
                      onPurchaseFail(item != null ? item.sku : null, answer);
                  }
              });                
          }
      };
      

      
      /**
       * Starts a purchase on the main thread; the outcome comes back through purchaseComplete or
       * purchaseFail on mBillingDelegate.
       */
      public static void buyItem(final String sku) {
          Log.v(LOG_TAG, String.format("buyItem(%s)", sku));
          invokeUiThreadIfNeeded(new Runnable() {
            
            @Override
            public void run() {
                MRGSBilling.instance().buyItem(sku);
            }
        });          
      }
      
      /**
       * Restores earlier purchases on the main thread; results arrive through the same billing
       * delegate callbacks.
       */
      public static void restoreTransaction() {
        Log.v(LOG_TAG, "restoreTransaction()");
        invokeUiThreadIfNeeded(new Runnable() {
          
          @Override
          public void run() {
              MRGSBilling.instance().restoreTransaction();
          }
        });          
      }    
      
      /**
       * Runs on the calling thread, not the main thread; only the sku and transaction id are
       * filled in, which is what this call passes to identify the payment.
       */
      public static void closePayment(String sku, String transactionId) {
          Log.v(LOG_TAG, String.format("closePayment(%s, %s)", sku, transactionId));
          MRGSPurchaseItem item = new MRGSPurchaseItem();
          item.sku = sku;
          item.transactionId = transactionId;
          MRGSBilling.instance().closePayment(item);
      }
      
      /**
       * Sets price for Samsung product
       */
      public static void addSamsungProductPrice(String productId, String priceId, double priceUsd) {
          Log.v(LOG_TAG, String.format("addSamsungProductPrice(%s, %s, %f)", productId, priceId, priceUsd));
          // Forwarded synchronously on the calling thread.
          MRGSSamsungPrice.instance().addProductPrice(productId, priceId, priceUsd);
      }
      
      //  <---------------------- Local push ---------------------->

    /**
     * To adds local push notification.
     */
    public static void addLocalPush(MRGSPushNotification mrgsPushNotification) {
        // getJson is called only to build the log line; the push is added synchronously on the
        // calling thread.
        Log.v(LOG_TAG, String.format("addLocalPush(%s)", mrgsPushNotification.getJson()));
        MRGSLocalPushService.addLocalPush(mrgsPushNotification);
    }

    /**
     * It removes local push notification by identifier.
     */
    public static void removeLocalPush(int cppId) {
        Log.v(LOG_TAG, String.format("removeLocalPush(%d)", cppId));
        // cppId is the notification identifier chosen by the native side; removal runs on the
        // calling thread.
        MRGSLocalPushService.removeLocalPush(cppId);
    }

    /**
     * It returns local push notification by identifier.
     */
    public static MRGSPushNotification getLocalPush(int cppId) {
        Log.v(LOG_TAG, String.format("getLocalPush(%d)", cppId));
        // Returns whatever the local push service holds for that identifier, without copying or
        // checking it.
        return MRGSLocalPushService.getLocalPush(cppId);
        
    }
    
    /**
     * It returns the list of all local push notifications.
     */
    public static  List<MRGSPushNotification> getAllLocalPushes() {
        Log.v(LOG_TAG, "getAllLocalPushes()");
        // Copies the SDK's untyped list into a typed list; each element is cast, so an element
        // that is not an MRGSPushNotification would throw ClassCastException.
        MRGSList localPushes = MRGSLocalPushService.getAllLocalPushes();
        List<MRGSPushNotification> pushesForCpp = new ArrayList<MRGSPushNotification>(localPushes.size());            
        for(int i = 0; i < localPushes.size(); ++i)
            pushesForCpp.add((MRGSPushNotification) localPushes.get(i));
        return pushesForCpp;                    
    }      

    /**
     * Lazily created singleton shared by initPush and initLocalPush; every event is logged and
     * then forwarded to native code through threadHelper.
     */
    private static class PushDelegate implements MRGSPushNotificationHandler.MRGSPushNotificationDelegate {

        private static PushDelegate mInstance;

        /**
         * Synchronized so concurrent first calls still produce a single instance.
         */
        static synchronized PushDelegate instance() {
            if (mInstance == null) {
                mInstance = new PushDelegate();
            }
            return mInstance;
        }

        @Override
        public void clickOnNotification(final int notificationId, final String title, final String message, final boolean isLocal) {
            // isLocal is logged as "local" or "server" and passed unchanged to native code.
            Log.v(LOG_TAG, String.format("PushDelegate.clickOnNotification(%d, '%s', '%s', %s)", notificationId, title, message, isLocal ? "local" : "server"));
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onClickOnNotification(notificationId, title, message, isLocal);
                }
            });
        }

        @Override
        public void receivedNotification(final int notificationId, final String title, final String message, final boolean isLocal) {
            Log.v(LOG_TAG, String.format("PushDelegate.receivedNotification(%d, '%s', '%s', %s)", notificationId, title, message, isLocal ? "local" : "server"));
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onReceivedNotification(notificationId, title, message, isLocal);
                }
            });
        }
    }
    
    //  <---------------------- Advertising ---------------------->   
    
    private static class AdmanDelegate implements MRGSAdvertising.LoadDelegate {
        
        /**
         * Lazily created singleton passed to every load request, so all ad results reach the same
         * native callbacks.
         */
        private static AdmanDelegate mInstance;
        
        /**
         * Synchronized lazy creation, same as PushDelegate.instance.
         */
        static synchronized AdmanDelegate instance() {
            if (mInstance == null) {
                mInstance = new AdmanDelegate();
            }
            return mInstance;            
        }

        @Override
        public void onLoadComplete(MRGSAdvertising.AdvertisingType advertisingType, final boolean notification, List<NativeAppwallBanner> bannersList) 
        {
            Log.v(LOG_TAG, String.format("AdmanDelegate.onLoadComplete(%s, %s)", advertisingType, notification));           
            // FULLSCREEN maps to 2 and every other advertising type maps to 1, the showcase code;
            // bannersList is not forwarded.
            final int type = (advertisingType == MRGSAdvertising.AdvertisingType.FULLSCREEN) ? ADMAN_FULLSCREEN_BANNER : ADMAN_SHOWCASE;
            threadHelper.runOnNecessaryThread(new Runnable() {
                
                @Override
                public void run() {
                    onAdmanLoadComplete(type, notification);    
                }
            });
        }

        @Override
        public void onViewComplete(MRGSAdvertising.AdvertisingType advertisingType) {
            Log.v(LOG_TAG, String.format("AdmanDelegate.onViewComplete(%s)", advertisingType));
            // Same type mapping as onLoadComplete, so native code sees one of the two codes.
            final int type = (advertisingType == MRGSAdvertising.AdvertisingType.FULLSCREEN) ? ADMAN_FULLSCREEN_BANNER : ADMAN_SHOWCASE;
            threadHelper.runOnNecessaryThread(new Runnable() {
                
                @Override
                public void run() {
                    onAdmanViewComplete(type);    
                }
            });
        }

        @Override
        public void onNoAd(MRGSAdvertising.AdvertisingType advertisingType) {
            Log.v(LOG_TAG, String.format("AdmanDelegate.onNoAd(%s)", advertisingType));
            // Reports that no ad was available for that type, using the same two codes.
            final int type = (advertisingType == MRGSAdvertising.AdvertisingType.FULLSCREEN) ? ADMAN_FULLSCREEN_BANNER : ADMAN_SHOWCASE;
            threadHelper.runOnNecessaryThread(new Runnable() {
                
                @Override
                public void run() {
                    onAdmanNoAd(type);    
                }
            });
        }

        /**
         * Video completion has no native counterpart and is dropped.
         */
        @Override
        public void onVideoComplete(MRGSAdvertising.AdvertisingType advertisingType) {
        }        
    };
          
        /**
         * Codes shared with native code: 1 is the showcase, 2 is the fullscreen banner; the same
         * values are sent back in the ad callbacks.
         */
        private final static int ADMAN_SHOWCASE = 1;
        private final static int ADMAN_FULLSCREEN_BANNER = 2;

        /**
         * It calls default request of the specified type.
         */
        public static void admanLoadData(final int type) {
            // Posted to the main thread; the result arrives through AdmanDelegate.onLoadComplete
            // or onNoAd.
            Log.v(LOG_TAG, String.format("admanLoadData(%d)", type));
            invokeUiThreadIfNeeded(new Runnable() {
              
              @Override
              public void run() {
                  // An unknown code matches neither case and does nothing, so no callback will
                  // follow for it.
                  switch (type) {
                      case ADMAN_SHOWCASE:
                          getAdvertising().loadShowcase(AdmanDelegate.instance());
                          break;
                      case ADMAN_FULLSCREEN_BANNER:
                          getAdvertising().loadFullscreen(AdmanDelegate.instance());
                          break;
                      default:
                          break;
                  }
                  
              }
          });           
        }
    
        public static void admanOpen(final int type) {
            // Opens the ad selected by type code on the main thread; unknown codes are ignored.
            Log.v(LOG_TAG, String.format("admanOpen(%d)", type));
            invokeUiThreadIfNeeded(new Runnable() {
              
              @Override
              public void run() {
                  switch (type) {
                      case ADMAN_SHOWCASE:
                          getAdvertising().openShowcase();
                          break;
                      case ADMAN_FULLSCREEN_BANNER:
                          getAdvertising().openFullscreen();
                          break;
                      default:
                          break;
                  }                  
              }
          });         
        }
    
        public static void admanClose(final int type) {
            // Closes by type code on the main thread; unknown codes are ignored.
            Log.v(LOG_TAG, String.format("admanClose(%d)", type));
            invokeUiThreadIfNeeded(new Runnable() {
              
              @Override
              public void run() {
                  switch (type) {
                      case ADMAN_SHOWCASE:
                          getAdvertising().closeShowcase();
                          break;
                      case ADMAN_FULLSCREEN_BANNER:
                          getAdvertising().closeFullscreen();
                          break;
                      default:
                          break;
                  }                  
              }
          });         
        }
        
  
        public static void admanRelease(final int type) {
            // Releases the ad instance's content for that type on the main thread; unknown codes
            // are ignored.
            Log.v(LOG_TAG, String.format("admanRelease(%d)", type));
            invokeUiThreadIfNeeded(new Runnable() {
              
              @Override
              public void run() {
                  switch (type) {
                      case ADMAN_SHOWCASE:
                          getAdvertising().releaseShowcase();
                          break;
                      case ADMAN_FULLSCREEN_BANNER:
                          getAdvertising().releaseFullscreen();
                          break;
                      default:
                          break;
                  }
              }
            });            
        }

        /**
         * Only the showcase has a title; the title itself is left out of the log line.
         */
        public static void admanSetTitle(final String title) {
            Log.v(LOG_TAG, "admanSetTitle()");
            invokeUiThreadIfNeeded(new Runnable() {
                @Override
                public void run() {
                    getAdvertising().setShowcaseTitle(title);
                }
            });
        }
    
    //  <---------------------- Flurry ---------------------->    
        
        public static void flurryEvent(String description) {
            // The event calls in this section and the next run synchronously on the calling
            // thread, unlike the billing and ad calls, and go through MRGService.instance().
            Log.v(LOG_TAG, String.format("flurryEvent('%s')", description));
            MRGService.instance().flurryEvent(description);
        }
        
        public static void flurryEvent(String description, Map<String, String> params) {
            // Overload with string parameters attached to the event.
            Log.v(LOG_TAG, String.format("flurryEvent('%s', %s)", description, params));
            MRGService.instance().flurryEvent(description, params);
        }

        public static void flurryEventStart(String description, Map<String, String> params) {
            // Start and stop are separate calls on the same description, so native code must pair
            // them itself.
            Log.v(LOG_TAG, String.format("flurryEventStart('%s', %s)", description, params));
            MRGService.instance().flurryEventStart(description, params);
        }

        public static void flurryEventStop(String description, Map<String, String> params) {
            Log.v(LOG_TAG, String.format("flurryEventStop('%s', %s)", description, params));
            MRGService.instance().flurryEventStop(description, params);
        }

    //  <---------------------- GA ---------------------->  

    public static void sendGAEvent(String category, String action, String label, long value) {
        // Forwarded synchronously with the value as a long.
        Log.v(LOG_TAG, String.format("sendGAEvent('%s', '%s', '%s', %d)", category, action, label, value));
        MRGService.instance().sendGAEvent(category, action, label, value);
    }

    public static void sendGAScreen(String screenName) {
        Log.v(LOG_TAG, String.format("sendGAScreen('%s')", screenName));
        MRGService.instance().sendGAScreen(screenName);
    }

    public static void sendGASocEvent(String network, String action, String targetUrl) {
        Log.v(LOG_TAG, String.format("sendGASocEvent('%s', '%s', '%s')", network, action, targetUrl));
        MRGService.instance().sendGASocEvent(network, action, targetUrl);
    }

    public static void sendGATimings(String category, long interval, String name, String label) {
        // interval is forwarded unchanged as a long.
        Log.v(LOG_TAG, String.format("sendGATimings('%s', %d, '%s', '%s'", category, interval, name, label));
        MRGService.instance().sendGATimings(category, interval, name, label);
    }

    //  <---------------------- AppsFlyer ---------------------->

    public static void sendAFEvent(String name, String value) {
        // Forwarded synchronously on the calling thread.
        Log.v(LOG_TAG, String.format("sendAFEvent('%s', '%s')", name, value));
        MRGService.instance().sendAFEvent(name, value);
    }

    //  <---------------------- Errors handle ---------------------->    
        
        public static void sendHandleException(String message, String tableLine) {
            // A null or empty tableLine selects the one-argument SDK overload, and any other value
            // selects the two-argument one, so an empty string is never sent as a label.
            if ((tableLine == null) || (tableLine.length() == 0)) {
                Log.v(LOG_TAG, String.format("sendHandleException('%s')", message));            
                MRGService.sendHandleException(message);              
            } else {
                Log.v(LOG_TAG, String.format("sendHandleException('%s', '%s')", message, tableLine));            
                MRGService.sendHandleException(message, tableLine);
            }                 
        }
        
    //  <---------------------- Encrypt ---------------------->    

        public static void markUserAsCheater(int encryptVar, int clearVar, String note) {
            // A null or empty note selects the two-argument overload; otherwise the note is passed
            // as a third argument.
            if ((note == null) || (note.length() == 0)) {
                Log.v(LOG_TAG, String.format("markUserAsCheater(%d, %d)", encryptVar, clearVar));
                MRGService.markUserAsCheater(encryptVar, clearVar);
            }
            else {
                Log.v(LOG_TAG, String.format("markUserAsCheater(%d, %d, '%s')", encryptVar, clearVar, note));
                MRGService.markUserAsCheater(encryptVar, clearVar, note);
            }            
        }
        
    //  <---------------------- MyComSupport ---------------------->

    private static class MyComSupportListener implements MRGSMyComSupportDialog.MyComListener {

        /**
         * Bridges dialog events to native code. The error handler returns true right after
         * scheduling the native call, before that call has run.
         */
        @Override
        public boolean onMyComSupportError(final Exception ex) {
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    // getMessage can be null, and that null is passed on to native code unchanged.
                    MRGServiceCpp.onMyComSupportError(ex.getMessage());
                }
            });
            return true;
        }

        @Override
        public void onMyComSupportClose() {
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    MRGServiceCpp.onMyComSupportClose();
                }
            });
        }
    }
       

    /**
     * Builds and shows the support dialog on the main thread over the SDK's current activity, with
     * permission rationale and settings screens given by class name.
     */
    public static void openMyComSupport(final String secret) {
        Log.v(LOG_TAG, "openMyComSupport");
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                Activity activity = MRGService.instance().getCurrentActivity();
                MRGSMyComSupportDialog mrgsDialog = new MRGSMyComSupportDialog(activity, secret, false);
                mrgsDialog.setRequestRationalActivityClassName(PermissionRationaleActivity.class.getName());
                mrgsDialog.setRequestSettingClassName(ShowSettingActivity.class.getName());
                mrgsDialog.setListener(new MyComSupportListener());
                mrgsDialog.setFullscreen(true);
                mrgsDialog.show();
            }
        });
    }

    /**
     * Same dialog as the one-argument overload, with a preset category and prefilled text.
     */
    public static void openMyComSupport(final String secret, final String topicName, final String defaultText) {
        Log.v(LOG_TAG, "openMyComSupport");
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                Activity activity = MRGService.instance().getCurrentActivity();
                MRGSMyComSupportDialog mrgsDialog = new MRGSMyComSupportDialog(activity, secret, false);
                mrgsDialog.setRequestRationalActivityClassName(PermissionRationaleActivity.class.getName());
                mrgsDialog.setRequestSettingClassName(ShowSettingActivity.class.getName());
                mrgsDialog.setListener(new MyComSupportListener());
                mrgsDialog.setFullscreen(true);
                mrgsDialog.setCategory(topicName);
                mrgsDialog.setText(defaultText);
                mrgsDialog.show();
            }
        });
    }

    public static void checkMyComSupportTickets(int delaySec) {
        Log.v(LOG_TAG, String.format("checkMyComSupportTickets(%d)", delaySec));
        // The delay is converted to milliseconds, e.g. 5 seconds becomes 5000; the result is
        // reported through the listener installed by initMyComSupport.
        MRGSMyComSupport.checkTicketsWithDelay(MRGService.getAppContext(), delaySec * 1000);
    }

    //  <---------------------- Users ---------------------->

    public static boolean isAuthorized() {
        // True only when a current user id exists and is non-empty.
        Log.v(LOG_TAG, "isAuthorized");
        String userId = MRGSUsers.instance().getCurrentUserId();
        if (userId == null || userId.length() <= 0) {
            return false;
        }
        return true;
    }

    public static String getLastAuthorizedUserId() {
        Log.v(LOG_TAG, "getAuthorizedUserId");
        // Scans every stored user and returns the userId of the first map whose slot parses to 1,
        // the slot that registerNewUser and removeCurrentUser use; entries that are not maps or
        // have no slot are skipped, and null means no match.
        final MRGSList users = MRGSUsers.instance().getAllUsers();
        for (final Object userObj : users) {
            if (userObj instanceof MRGSMap) {
                MRGSMap user = (MRGSMap) userObj;
                if (user.objectForKey("slot") != null) {
                    if (Integer.parseInt(user.objectForKey("slot").toString()) == 1) {
                        return user.objectForKey("userId").toString();
                    }
                }
            }
        }
        return null;
    }

    public static void registerNewUser(String username) {
        Log.v(LOG_TAG, String.format("registerNewUser('%s')", username));
        // Registers the user into slot 1, the single slot this class works with.
        MRGSUsers.instance().registerNewUser(username, 1);
    }

    public static void removeCurrentUser() {
        Log.v(LOG_TAG, "removeCurrentUser");
        // Removes whichever user is in slot 1.
        MRGSUsers.instance().removeUser(1);
    }

    /**
     * Two hops: the SDK call runs on the main thread, then the boolean result crosses back through
     * threadHelper to onUserAuthResult.
     */
    public static void authUser(final String username) {
        Log.v(LOG_TAG, String.format("authUser('%s')", username));
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                final boolean result = MRGSUsers.instance().authorizationUserWithId(username);
                threadHelper.runOnNecessaryThread(new Runnable() {
                    @Override
                    public void run() {
                        onUserAuthResult(result);
                    }
                });
            }
        });
    }

    //  <---------------------- Utils ---------------------->      
    
             
    
    private static void invokeUiThreadIfNeeded(Runnable task) {
        // On the main thread the task runs immediately and synchronously; on any other thread it
        // is queued and this method returns before the task runs, so callers cannot rely on its
        // effects afterwards.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            task.run();
        } else {
            // Create a Handler with the looper of the UI thread
            new Handler(Looper.getMainLooper()).post(task);
        }
         
    }

    /**
     * Creates the instance with both status bars hidden; getAdvertising later finds it through
     * getLastInstance.
     */
    public static void createAdvertising(Activity activity) {
        MRGSAdvertising advertising = MRGSAdvertising.createInstance(activity);
        advertising.setShowcaseHideStatusBar(true);
        advertising.setFullscreenHideStatusBar(true);
    }

    private static MRGSAdvertising getAdvertising() {
        // Reuses the last created instance; if none exists, one is created for the SDK's current
        // activity with the same status bar settings as createAdvertising.
        MRGSAdvertising result = MRGSAdvertising.getLastInstance();
        if (result == null) {
            result = MRGSAdvertising.createInstance(MRGService.instance().getCurrentActivity());
            result.setShowcaseHideStatusBar(true);
            result.setFullscreenHideStatusBar(true);
        }
        
        return result;
    }


    /**
     * Request codes shared with native code; the same int is passed to the Android permission
     * request and back to permissionsResponse.
     */
    private class PermissionRequestCode {
        public static final int GET_ACCOUNTS = 0;
        public static final int READ_PHONE_STATE = 1;
        public static final int EXTERNAL_STORAGE = 2;
    }

    /**
     * Called directly by requestPermissions rather than through threadHelper, so it runs on the
     * caller's thread.
     */
    public static native void permissionsResponse(int requestCode, boolean isGranted);
    private static native void onLoadServerDataDidFinished(String jsonServerData);
    private static native void onLoadProductsDidFinished(List<MRGSPurchaseItemCpp> itemsArray);
    private static native void onLoadPromoBannersDidFinished(String promoBannersDataJson);
    private static native void onPurchaseComplete(String itemName, String transactionId, String json);
    private static native void onPurchaseFail(String itemName, String json);
    private static native void onAdmanLoadComplete(int type, boolean existNewContent);
    private static native void onAdmanViewComplete(int type);
    private static native void onAdmanNoAd(int type);
    private static native void onMyComSupportClose();
    private static native void onMyComSupportError(String description);
    private static native void onMyComSupportTicketResponse(boolean hasNotifications);
    private static native void onReceivedNotification(final int identifier, final String title, final String message, final boolean isLocal);
    private static native void onClickOnNotification(final int identifier, final String title, final String message, final boolean isLocal);
    private static native void onUserAuthResult(final boolean result);

    /**
     * Maps a request code to its Android permissions; an unknown code yields null, which the
     * callers treat as unsupported.
     */
    private static String[] requestCodeToPermissions(int requestCode) {
        String[] permissions = null;
        switch (requestCode) {
            case PermissionRequestCode.GET_ACCOUNTS:
                permissions = new String[] {Manifest.permission.GET_ACCOUNTS};
                break;
            case PermissionRequestCode.READ_PHONE_STATE:
                permissions = new String[] {Manifest.permission.READ_PHONE_STATE};
                break;
            case PermissionRequestCode.EXTERNAL_STORAGE:
                // The storage code covers both read and write, so both must be granted for it to
                // count as granted.
                permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            default:
                // unsupported requestCode
        }
        return permissions;
    }

    /**
     * Granted only if every permission is granted; the loop stops at the first denied one, and an
     * empty array counts as granted.
     */
    private static boolean checkPermissions(String[] permissions) {
        boolean result = true;
        Context appContext = MRGService.getAppContext();
        for (String permission : permissions) {
            result = PermissionUtils.checkSelfPermission(appContext, permission);
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * An unknown request code is reported as not granted.
     */
    private static boolean checkPermissions(int requestCode) {
        boolean result = false;
        String[] permissions = requestCodeToPermissions(requestCode);
        if (permissions != null) {
            result = checkPermissions(permissions);
        }
        return result;
    }

    /**
     * An unknown code is answered false at once, and already-granted permissions are answered true
     * at once. Otherwise the system dialog is shown, and this method reports nothing; the result
     * goes to the game activity's permission result callback.
     */
    private static void requestPermissions(int requestCode) {
        String[] permissions = requestCodeToPermissions(requestCode);
        if (permissions == null) {
            permissionsResponse(requestCode, false);
        } else {
            if (checkPermissions(permissions)) {
                permissionsResponse(requestCode, true);
            } else {
                Activity activity = GameThreadHelper.getInstance().gameActivity();
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }
    }
    
}
