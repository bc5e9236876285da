/*
 * Sends analytics events to the server through the dot API service, each call stamping the current
 * time and filling positional string slots; some events also forward a feedback record to
 * StatsReporter. Every request is enqueued asynchronously and the response is not acted on, apart
 * from the one-shot reports, which set an AppSettings flag only in onSuccess. Those flags are
 * checked first on the next call, so a report that failed is sent again, while one that succeeded
 * is skipped from then on.
 */
package com.bralazo.beautyshow.report;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.utils.LogUtils;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.checker.BasePermissionChecker;

import java.util.List;

import retrofit2.Call;

public class StatReporter {

    /**
     * Reports a video coming into view: the video id goes in the third string slot after the
     * timestamp and the list position, turned into text, in the fifth.
     */
    public static void reportInviewVideo(String videoid, int position){
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                "inview","video",videoid,"",position+"","",
                "","","","",false);
        // Issued before the dot request is even enqueued, whatever that request's outcome.
        StatsReporter.uploadFeedback("cp_dld_inview_video",position+"",videoid);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                if (responseDate != null){
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }


    /**
     * Same event for a ringtone, but the ring id sits in the fourth slot instead of the third, and
     * position is passed as given.
     */
    public static void reportInviewBell(String ringId, String position){
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                "inview","bell","",ringId,position,"","",
                "","","",false);
        // Concatenation turns a null position into the text "null" here, while uploadDot above
        // receives it as null.
        StatsReporter.uploadFeedback("cp_dld_inview_bell",position+"",ringId);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                if (responseDate != null){
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }

    /**
     * One-shot report that the app is the default dialer; both guards return early, so nothing is
     * sent once already reported or while DefaultDialerHelper.isDefaultDialer is false.
     */
    public static void reportCallApp() {
        if (AppSettings.isUploadSetCallAppSuccess()){
            return;
        }
        if (!DefaultDialerHelper.isDefaultDialer(App.getAppContext())){
            return;
        }
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                "setCallApp","","","","","",
                "","","","",false);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                // Marked before the response body is inspected, so any onSuccess callback, even
                // with a null body, stops future reports; onError leaves the flag unset and the
                // next call retries.
                AppSettings.markUploadSetCallAppSuccess();
                if (responseDate != null){
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }

    /**
     * Overloads picked by argument count: five strings route to reportEvent5, six to reportEvent6.
     */
    public static void reportEvent(String category, String action, String param1, String param2, String param3) {
        reportEvent5(category, action, param1, param2, param3);
    }

    public static void reportEvent(String category, String action, String param1, String param2, String param3, String param4) {
        reportEvent6(category, action, param1, param2, param3, param4);
    }

    /**
     * Layout: category, action, param1, an empty slot, then param2 and param3; every later slot is
     * empty.
     */
    public static void reportEvent5(String category, String action, String param1, String param2, String param3) {
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                category, action, param1, "",
                param2, param3, "",
                "","","",false);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                if (responseDate != null){
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }


    /**
     * As reportEvent5, with param4 added in the eighth string slot while the seventh stays empty.
     */
    public static void reportEvent6(String category, String action, String param1, String param2, String param3, String param4) {
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                category, action, param1, "",
                param2, param3, "",
                param4, "", "", false);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                if (responseDate != null) {
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }


    /**
     * Extends reportEvent6 by filling the ninth and tenth slots with param5 and param6.
     */
    public static void reportEvent8(String category, String action, String param1, String param2, String param3, String param4, String param5, String param6) {
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                category, action, param1, "",
                param2, param3, "",
                param4, param5, param6, false);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                if (responseDate != null){
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }


    /**
     * Unlike the other variants, param2 fills the fourth slot, so param3 and param4 take the fifth
     * and sixth, and param5 to param7 take the eighth to tenth.
     */
    public static void reportEvent9(String category, String action, String param1, String param2, String param3, String param4, String param5, String param6, String param7) {
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                category, action, param1, param2,
                param3, param4, "",
                param5, param6, param7, false);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                if (responseDate != null){
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }


    /**
     * Counted event with no action: param1 in the third slot, the count in the fifth, param2 in
     * the seventh, which other methods leave empty, and param3 in the eighth.
     */
    public static void reportEventWithCount(String category, String param1, String param2, String param3, int count) {
        String mCount ="";
        // A zero count is sent as an empty string rather than "0": 3 becomes "3", 0 becomes "",
        // and a negative count keeps its sign.
        if (count != 0){
            mCount = count + "";
        }
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                category, "", param1, "",
                mCount, "", param2,
                param3, "", "", false);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                if (responseDate != null){
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }



    /**
     * Same slot layout as reportEvent6, with label in param1's place and param1 to param3 shifted
     * into the fifth, sixth and eighth slots.
     */
    public static void reportEventExtra(String category, String action ,String label, String param1, String param2, String param3) {
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                category, action, label, "",
                param1, param2, "",
                param3, "", "", false);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                if (responseDate != null){
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }
    /**
     * One-shot permission report with the category in the action slot; the success flag is a
     * single setting shared by all categories, so after one success with any category every later
     * call returns at once.
     */
    public static void reportPermission(String category) {
        if (AppSettings.isUploadPermissionSuccess()){
            return;
        }
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                "permission",category,"","","",
                "","","","","",false);
        // Sent each time the guard passes, so a failed request followed by a retry sends this
        // feedback again.
        StatsReporter.uploadFeedback("cp_dld_permission",category,"");
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                AppSettings.markUploadPermissionSuccess();
                if (responseDate != null){
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }

    /**
     * Reports which permissions are still not granted, only while the start-permission setting is
     * on and DefaultDialerHelper says not all permissions are granted.
     */
    public static void reportRepairedPermissions() {
        //上报权限
        StringBuffer stringBuffer = new StringBuffer();
        if (!AppSettings.isUploadStartPermission()){
            LogUtils.log("permreport","修复权限失败上报："+AppSettings.isUploadStartPermission());
            return;
        }
        if (DefaultDialerHelper.isAllPermissionsGranted()){
            return;
        }
        LogUtils.log("permreport","修复权限失败上报");
        // Each permission type whose checkAppOp mode is not 0 has its value appended after the
        // leading comma, each followed by a comma: failing values 5 and 12 give ",5,12,", and none
        // failing gives just ",".
        List<PermissionType> permissionsHasPermission = PermissionManager.getPermissionList();
        BasePermissionChecker permissions = new PermissionChecker(App.getAppContext());
        stringBuffer.append(",");
        for (int i = 0; i < permissionsHasPermission.size(); i++) {
            int mode = permissions.checkAppOp(permissionsHasPermission.get(i).getValue());
            if (mode != 0) {
                stringBuffer.append(String.valueOf(permissionsHasPermission.get(i).getValue()));
                stringBuffer.append(",");
            }
        }
        // The list travels in the eighth slot of a "permission" event with action "0", and the
        // same text goes to uploadFeedback.
        Call call = ApiClient.getDotApiService().uploadDot(System.currentTimeMillis(),
                "permission","0","","","",
                "","",stringBuffer.toString(),"","",false);
        StatsReporter.uploadFeedback("cp_dld_permission","0",stringBuffer.toString());
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                // Clearing the setting on success means the report does not run again until
                // something sets it back on; onError leaves it on, so the next call repeats the
                // check and upload.
                AppSettings.setUploadStartPermission(false);
                if (responseDate != null){
                    int code = responseDate.getCode();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }

}
