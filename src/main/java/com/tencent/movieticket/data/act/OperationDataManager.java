/*
 * Fetches and parses the app's operations data and loads cached start-up poster images.
 * requestOperation queues an OperationTask together with the caller's TaskResponse through
 * BaseAsynManager, and parseOperation turns a JSON response string into an Operation, filling its
 * strings, ActInfo lists, DiscountInfo list and AdTips posters. Empty input and org.json errors
 * become ElifeJsonParseException, while other exceptions produce null. loadPosterBitmap is static
 * and works apart from the rest: it decodes a poster image from the cache directory, or deletes
 * the cached file when CacheManager reports that it needs an update.
 */
package com.tencent.movieticket.data.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.elife.asyn_v2.BaseAsynManager;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.cache.CacheManager;
import com.pribero.sdk.utils.L;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationDataManager extends BaseAsynManager {

    /**
     * Passes the context to BaseAsynManager.init; nothing else is set up here.
     */
    public OperationDataManager( Context ctx ) {
        super.init( ctx );
    }

    /**
     * Returns the decoded bitmap, or null when the cached file needs an update, cannot be decoded,
     * runs out of memory or raises any exception.
     */
    public static Bitmap loadPosterBitmap( Context context, String fileName ) {

        Bitmap theBitmap = null;
        try {
            // fileName is resolved inside the cache directory that CacheManager provides.
            File cacheFile = CacheManager.getCacheFile( CacheManager.getCacheDirFile(), fileName );
            if ( !CacheManager.isNeedUpdate( cacheFile ) ) {
                // load from cache
                try {
                    L.D( "AD", "hasAdPoster:" + cacheFile.getAbsolutePath() );
                    // BitmapFactory.decodeFile returns null for a file it cannot decode, and that
                    // null becomes the result.
                    theBitmap = BitmapFactory.decodeFile( cacheFile
                                    .getAbsolutePath() );
                } catch ( OutOfMemoryError e ) {
                    // After an OutOfMemoryError the method returns null instead of propagating the
                    // error.
                    L.D( "AD", "getStartPoster OutOfMemoryError" );
                    if ( theBitmap != null ) {
                        if ( !theBitmap.isRecycled() ) {
                            theBitmap.recycle();
                        }
                        theBitmap = null;
                    }
                }
            } else {
                // A file that needs an update is deleted rather than decoded; nothing is
                // downloaded here and null is returned.
                if ( cacheFile != null ) {
                    L.E( "AD", "Ad poster expired, delete it:"
                                    + cacheFile.getAbsolutePath() );
                    cacheFile.delete();
                }
            }
        } catch ( Exception e ) {
            // Errors from the cache lookup or the delete are logged and swallowed; the caller only
            // sees null.
            L.E( "AD", "getStartPoster:" + e.toString() );
        }
        return theBitmap;
    }

    /**
     * Builds an Operation from resultJsonStr; action, errMsg and syncFlag are used only to build
     * the exception. Empty input and org.json errors throw ElifeJsonParseException, any other
     * exception is printed and yields null, and success yields a filled Operation.
     */
    final Operation parseOperation( String action, String errMsg,
                    String resultJsonStr, String syncFlag )
                    throws ElifeJsonParseException {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the JSON parser.
        if ( TextUtils.isEmpty( resultJsonStr ) ) {
            throw new ElifeJsonParseException( action, errMsg, ""
                            + syncFlag );
        }

        Operation operation = null;
        try {
            operation = new Operation();
            JSONObject parser = new JSONObject( resultJsonStr );

            // operation params:
            operation.setTimeActNewest( parser.optString( "time_act_newest" ) );
            // optString returns an empty string for a missing key, so these fields become ""
            // rather than keeping the null the constructor set.
            operation.setAppRecommendName( parser
                            .optString( "app_recomment_name" ) );
            operation.setAppRecommendInfo( parser
                            .optString( "app_recomment_info" ) );
            operation.setVersionIntroName( parser
                            .optString( "version_intro_name" ) );
            operation.setVersionIntroInfo( parser
                            .optString( "version_intro_info" ) );
            operation.setCashCouponHtmlUrl( parser
                            .optString( "cash_coupon_html_url" ) );
            operation.setCashCouponHtmlUrlTitle( parser
                            .optString( "cash_coupon_html_url_title" ) );
            operation.setSecurity( parser.optString( "security" ) );

            // A missing or non-array act_index_pics is skipped. Each element must be an object,
            // otherwise getJSONObject throws JSONException and the whole parse fails.
            JSONArray actPicArray = parser.optJSONArray( "act_index_pics" );
            if ( actPicArray != null ) {
                for ( int i = 0 ; i < actPicArray.length() ; i++ ) {
                    Operation.ActInfo actInfo = new Operation.ActInfo();
                    JSONObject ele = actPicArray.getJSONObject( i );
                    actInfo.setTypeId( ele.optString( "iTypeId" ) );
                    actInfo.setActTypeId( ele.optString( "iActTypeId" ) );
                    actInfo.setActTypeName( ele.optString( "sActTypeName" ) );
                    actInfo.setActDetailTypeId( ele
                                    .optString( "iActDetailTypeId" ) );
                    actInfo.setActDetailTypeName( ele
                                    .optString( "sActDetailTypeName" ) );
                    actInfo.setMovieId( ele.optString( "iMovieId" ) );
                    actInfo.setMovieName( ele.optString( "sMovieName" ) );
                    actInfo.setTitle( ele.optString( "sTitle" ) );
                    actInfo.setPic( ele.optString( "sPic" ) );
                    actInfo.setLink( ele.optString( "sLink" ) );
                    actInfo.setEffectDateBegin( ele
                                    .optString( "iEffectDateBegin" ) );
                    actInfo.setEffectDateEnd( ele
                                    .optString( "iEffectDateEnd" ) );
                    actInfo.setRank( ele.optString( "iRank" ) );
                    actInfo.setActIndex( ele.optString( "iActIndex" ) );
                    actInfo.setModifyTime( ele.optString( "iModifyTime" ) );
                    actInfo.setMovieActTypeId( ele
                                    .optString( "iMovieActTypeId" ) );
                    actInfo.setMovieActTypeName( ele
                                    .optString( "sMovieActTypeName" ) );
                    actInfo.setFlagExpire( ele.optString( "flag_expire" ) );
                    actInfo.setStatusName( ele.optString( "sStatusName" ) );
                    // setExtra is not called in this loop, so extra keeps the empty string from
                    // the ActInfo constructor.
                    operation.addIndexActInfo( actInfo );
                }
            }

            // act_list is read with the same keys as act_index_pics but fills the separate
            // actInfos list through addActInfo.
            JSONArray actArray = parser.optJSONArray( "act_list" );
            if ( actArray != null ) {
                for ( int i = 0 ; i < actArray.length() ; i++ ) {
                    Operation.ActInfo actInfo = new Operation.ActInfo();
                    JSONObject ele = actArray.getJSONObject( i );
                    actInfo.setTypeId( ele.optString( "iTypeId" ) );
                    actInfo.setActTypeId( ele.optString( "iActTypeId" ) );
                    actInfo.setActTypeName( ele.optString( "sActTypeName" ) );
                    actInfo.setActDetailTypeId( ele
                                    .optString( "iActDetailTypeId" ) );
                    actInfo.setActDetailTypeName( ele
                                    .optString( "sActDetailTypeName" ) );
                    actInfo.setMovieId( ele.optString( "iMovieId" ) );
                    actInfo.setMovieName( ele.optString( "sMovieName" ) );
                    actInfo.setTitle( ele.optString( "sTitle" ) );
                    actInfo.setPic( ele.optString( "sPic" ) );
                    actInfo.setLink( ele.optString( "sLink" ) );
                    actInfo.setEffectDateBegin( ele
                                    .optString( "iEffectDateBegin" ) );
                    actInfo.setEffectDateEnd( ele
                                    .optString( "iEffectDateEnd" ) );
                    actInfo.setRank( ele.optString( "iRank" ) );
                    actInfo.setActIndex( ele.optString( "iActIndex" ) );
                    actInfo.setModifyTime( ele.optString( "iModifyTime" ) );
                    actInfo.setMovieActTypeId( ele
                                    .optString( "iMovieActTypeId" ) );
                    actInfo.setMovieActTypeName( ele
                                    .optString( "sMovieActTypeName" ) );
                    actInfo.setFlagExpire( ele.optString( "flag_expire" ) );
                    actInfo.setStatusName( ele.optString( "sStatusName" ) );
                    operation.addActInfo( actInfo );
                }
            }

            // discount_info is an object, not an array: each property name becomes a DiscountInfo
            // key, and its value holds name, info, trader and discount.
            JSONObject discountArray = parser.optJSONObject( "discount_info" );
            if ( discountArray != null ) {
                JSONArray keyArray = discountArray.names();
                // names() returns null for an object with no properties, which the loop condition
                // guards against; entries are added in the order names() gives.
                for ( int i = 0 ; keyArray != null && i < keyArray.length() ; i++ ) {
                    Operation.DiscountInfo actInfo = new Operation.DiscountInfo();
                    // A property whose value is not an object makes getJSONObject throw
                    // JSONException, which ends the whole parse.
                    JSONObject ele = discountArray.getJSONObject( ( String )keyArray.get( i ) );
                    actInfo.setKey( ( String )keyArray.get( i ) );
                    actInfo.setName( ele.optString( "name" ) );
                    actInfo.setInfo( ele.optString( "info" ) );
                    // setTrader splits the pipe-separated trader ids here; an empty trader leaves
                    // traderIds null.
                    actInfo.setTrader( ele.optString( "trader" ) );
                    // optInt gives 0 when discount is missing, so getDiscountRate then returns 0.
                    actInfo.setDiscount( ele.optInt( "discount" ) );
                    operation.addDiscountInfo( actInfo );
                }
            }
            // When posters is absent, adTips on the Operation stays null.
            JSONArray adJson = parser.optJSONArray( "posters" );
            if ( adJson != null ) {
                AdTips ad = new AdTips();
                ArrayList posters = new ArrayList();
                for ( int i = 0 ; i < adJson.length() ; i++ ) {
                    AdTips.StartUpPoster poster = new AdTips.StartUpPoster();
                    JSONObject subJson = adJson.getJSONObject( i );
                    // Unlike the activity fields, poster fields use getString, so one missing key
                    // throws JSONException and the whole parse fails instead of yielding a partial
                    // Operation.
                    poster.setHeight( subJson.getString( "height" ) );
                    poster.setWidth( subJson.getString( "width" ) );
                    poster.setResolution( subJson.getString( "resolution" ) );
                    poster.setPicUrl( subJson.getString( "pic_url" ) );
                    poster.setStartDate( subJson.getString( "time" ) );
                    poster.setEndDate( subJson.getString( "on_time" ) );
                    posters.add( poster );
                }
                ad.setPosters( posters );
                operation.setAdTips( ad );
            }
        } catch ( org.json.JSONException e ) {
            // Any JSON error, including a missing poster key, is reported with the same exception
            // as empty input.
            throw new ElifeJsonParseException( action, errMsg, ""
                            + syncFlag );
        } catch ( Exception e ) {
            // Other exceptions are printed and turned into a null result, so callers must handle
            // both the exception and null.
            e.printStackTrace();
            operation = null;
        }
        return operation;
    }

    /**
     * 请求运营活动数据
     * 
     * @param response 请求结果回调
     */
    public void requestOperation( TaskResponse response ) {
        // OperationTask is built with this manager, and addTask receives it together with the
        // caller's response.
        addTask( new OperationTask( this ), response );
    }
}
