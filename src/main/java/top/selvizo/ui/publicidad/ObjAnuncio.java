/*
 * Keeps the AdMob ads for the whole process, along with the click counter that decides when to
 * show them. getInstance creates one instance on first use; that instance reads the stored app and
 * settings objects and starts loading an interstitial. mMuestraPublicidad is called once per user
 * action: it re-reads the settings, advances the stored counter and, by the ad mode iTPA, shows
 * the interstitial, falls back to the own full-screen ad, or does nothing. mPublicidad and
 * mBannerAdMob build banner views. A separate rewarded ad is loaded on request and kept until
 * destroy clears it.
 */
package top.selvizo.ui.publicidad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.modelo.sql.ObjPublicidad;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.basedatos.MPublicidad;
import top.selvizo.data.source.preferencia.SPreferencesApp;

public class ObjAnuncio  {

    private ObjApp oApp;
    private ObjAjuste oAjuste;
    private InterstitialAd interstitialAd;
    private FullScreenContentCallback fullScreenContentCallback;
    /**
     * Overwritten by each mBannerAdMob call, so it holds only the most recently built banner.
     */
    private AdView adView = null;

    private RewardedAd rewardedAd;

    /**
     * Set once by the first getInstance call; later calls return it and ignore their context.
     */
    private static ObjAnuncio instacia = null;
    public static ObjAnuncio getInstance(Context context) {
        if(instacia == null) {
            instacia = new ObjAnuncio(context);
        }
        return instacia;
    }
    private ObjAnuncio(Context context) {
        oApp = SPreferencesApp.getInstance(context).getObjApp();
        oAjuste = SPreferencesApp.getInstance(context).getObjAjuste();
        mConfiguraAdMob(context);
    }
    private void mConfiguraAdMob(Context context) {
      try {
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Called when fullscreen content is dismissed.
              // Make sure to set your reference to null so you don't
              // show it a second time.
              interstitialAd = null;
            }
        };
        mCargarAnuncio(context);

      } catch (Exception e) {
        MLog.getInstance(context).mLogExcepcion(this.getClass().getSimpleName(), e.getMessage() );
      }
    }
    /**
     * Starts an asynchronous load with the interstitial unit from oApp. interstitialAd keeps its
     * old value until onAdLoaded runs, and a failed load is only logged.
     */
    private void mCargarAnuncio(Context context) {
      AdRequest adRequest = new AdRequest.Builder().build();
      InterstitialAd.load( context, oApp.sIntersticial , adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(@NonNull InterstitialAd ad) {
            interstitialAd = ad;
            interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
          }
          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            MLog.getInstance(context).mLog(this.getClass().getSimpleName(), loadAdError.getMessage());
          }
        });
    }
    public void mMuestraPublicidad(Activity activity){
        // The stored settings, not a copy from the first use, so that the app's ad mode and what
        // other screens saved in between (theme, font size, search history) hold.
        oApp = SPreferencesApp.getInstance(activity).getObjApp();
        oAjuste = SPreferencesApp.getInstance(activity).getObjAjuste();
        // Worked example with iClicPublicidad 3 in mode 1: stored counts 0 and 1 become 1 and 2
        // and show nothing. A stored 2 becomes 3, so the interstitial is shown and 0 is stored. A
        // threshold of 0 shows an ad on every call.
        int iClic = oAjuste.iClics + 1;
        int iClicPublicidad = oApp.iClicPublicidad;
        switch(oApp.iTPA){
            case 0://No Mostrar Publicidad
                MLog.getInstance(activity).mLog(this.getClass().getSimpleName(),  "Configuracion sin publicidad: "  + oApp.iTPA);
                break;
            case 1://Admop
                if(iClic >= iClicPublicidad ){
                    showInterstitial(activity);
                    iClic=0;
                }
                break;
            case 2://Mixto
            case 3://Mixto
                // Mixed modes run a cycle of twice the threshold. With a threshold of 3, a counter
                // of 3 shows the own ad without resetting, 4 and 5 show nothing, and 6 shows the
                // interstitial and resets to 0.
                if (iClic < iClicPublicidad*2) {
                    if(iClic == iClicPublicidad) {
                        showPublicidadPropia( activity);
                    }
                }else{
                    showInterstitial(activity);
                    iClic=0;
                }
                break;
            case 4://Mostrar WebLink Propio
            case 5://Mostrar Publicidad Propia geolocalizada
                if(iClic >= iClicPublicidad ){
                    showPublicidadPropia( activity);
                    iClic=0;
                }
                break;
            default:
                break;
        }
        // Saved on every call, mode 0 included, so the count survives restarts and mPublicidad
        // reads the same value.
        oAjuste.iClics = iClic;
        SPreferencesApp.getInstance(activity).setObjAjuste(oAjuste);
    }
    private void showInterstitial(Activity activity)  {
      // Show the ad if it's ready, otherwise show our own ad.
        try {
            // The dismiss callback clears interstitialAd, so once an interstitial has been shown,
            // the next call here falls back to the own ad.
            if(this.interstitialAd == null) {
                showPublicidadPropia(activity);
            }else{
                MLog.getInstance(activity).mLog("showInterstitial","Entro a admob publicidad.");
                this.interstitialAd.show(activity);
            }
            // A reload starts only when no interstitial is held, which is after a dismissal or a
            // failed load; while one is still held, nothing is requested.
            if (this.interstitialAd == null) {
                this.mCargarAnuncio(activity);
            }
        } catch (Exception error) {
            MLog.getInstance(activity).mLogExcepcion(this.getClass().getSimpleName(), error.getMessage() );
        }
    }
    private  void showPublicidadPropia(Activity activity) {
        ObjPerfil oPerfil = SPreferencesApp.getInstance(activity).getObjPerfil();
        // Queries own ads for the stored profile and the mode in oApp as last read. The activity
        // is started only when at least one ad matches; otherwise the empty result is logged.
        ArrayList<ObjPublicidad> aPublicidad = MPublicidad.getInstance(activity).mConsultar( oPerfil.iId, oApp.iTPA );

      if (aPublicidad.size() > 0) {
        MLog.getInstance(activity).mLog(this.getClass().getSimpleName(), "Entro a mi publicidad.");
        activity.startActivity( new Intent(activity , Publicidad.class)  );
      }else{
        MLog.getInstance(activity).mLogExcepcion("showPublicidadPropia","No hay publicidad propia");
     }
    }
    /**
     * Always returns a view, an empty one when ads are off. Uses the own banner when the stored
     * counter is a multiple of 3 (0, 3, 6) and AdMob otherwise; both read the stored settings.
     */
    public View mPublicidad( Activity activity ) {
        View vPublicidad = new View(activity);
        oApp = SPreferencesApp.getInstance(activity).getObjApp();
        oAjuste = SPreferencesApp.getInstance(activity).getObjAjuste();
        if ( oApp.iTPA > 0 ) {
            int iClic = oAjuste.iClics;
            if (iClic % 3 == 0) {
                vPublicidad = mBannerPropio(activity);
            } else {
                vPublicidad = mBannerAdMob(activity );
            }
        }else{
            // Gone, so that the empty view takes no room from the screen.
            vPublicidad.setVisibility(View.GONE);
            MLog.getInstance(activity).mLog(this.getClass().getSimpleName(),  "Configuracion sin publicidad: "  + oApp.iTPA);
        }
        return vPublicidad;
    }
  public View mBannerAdMob(Context context ) {
    // Each call builds a new banner and requests its ad. The view is returned right away while the
    // ad loads in the background, so the result is never null.
    adView = new AdView( context );
    //Publicidad
    adView.setAdUnitId( oApp.sBanner );
    adView.setAdSize(AdSize.BANNER);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);

    return adView;
  }
    private View mBannerPropio( Activity activity ) {
        // Inflated without a parent. ComPublicidad's banner constructor then hides or fills it by
        // mode, and the caller must attach the returned view.
        ComPublicidad oPublicidad = new ComPublicidad(activity.getLayoutInflater().inflate(R.layout.publicidad_banner, null));
        return oPublicidad.getView();
    }
  /**
   * Initializes the ads SDK and starts loading the rewarded ad.
   */
  public void mConfiguraAdMobBonificado( Context context ) {
    try {
        MobileAds.initialize(context, initializationStatus -> {
        });
        mCargarAdMobBonificado(context);
    } catch (Exception e) {
       Log.d(this.getClass().getSimpleName(), e.getMessage());
    }
  }
  public void mCargarAdMobBonificado( Context context ) {
    AdRequest adRequest = new AdRequest.Builder().build();
    // rewardedAd is set only when the load succeeds; a failed load is logged and leaves the
    // previous value in place.
    RewardedAd.load( context, oApp.sBonificado, adRequest,
    new RewardedAdLoadCallback() {
      @Override
      public void onAdLoaded(@NonNull RewardedAd ad) {
          rewardedAd = ad;
      }

      @Override
      public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        MLog.getInstance(context).mLogExcepcion(this.getClass().getSimpleName(), loadAdError.getMessage() );
      }
    });
  }
    public RewardedAd getRewardedAd() {
        return rewardedAd;
    }
    public boolean isBonificadoCargado() {
        return rewardedAd != null;
    }
    /**
     * After this, isBonificadoCargado reports false until mCargarAdMobBonificado completes another
     * load.
     */
    public void destroy() {
        rewardedAd = null;
    }

}
