/*
 * Static helpers for the app's dialogs, store links, app launches, sharing, feedback mail and
 * rating prompt, each taking the caller's Context. Most dialog helpers first check canShowDialog,
 * so they build nothing for a null, finishing or destroyed Activity. Store links try the Play
 * Store app through a market: URI bound to its package, then a web URL, and show a toast when
 * neither resolves. The rating flow shares the RatedInfo preferences: checkRatePrompt counts calls
 * and may show the review dialog, whose rate button calls openRatePage, which sets the israted
 * flag that stops further prompts. Analytics events go through MobclickAgent.
 */
package com.lornevo.instasave.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lornevo.instasave.activity.HelpActivity;
import com.saveinstagram.test.R;
import com.umeng.analytics.MobclickAgent;

public class AppUtil {

    //显示答应链接[无效]提示
    public static void showInvalidLinkDialog(final Context context, String msg) {
        // Returning before any builder exists means no dialog is attempted on a null, finishing or
        // destroyed Activity.
        if (!canShowDialog(context)) {
            return;
        }
        //显示提示
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.link_invalid_title));
        // msg comes from the caller; only the title and the button labels come from resources.
        builder.setMessage(msg);
        // The help button logs its click, then opens HelpActivity with the same context.
        builder.setPositiveButton(context.getResources().getString(R.string.label_help), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(context, "dialog_help_click");
                Intent intent = new Intent(context, HelpActivity.class);
                context.startActivity(intent);
            }
        });
        // A null listener means the cancel button only dismisses the dialog.
        builder.setNegativeButton(context.getResources().getString(R.string.text_cancel), null);
        builder.show();
    }

    //判断是否有网络
    public static boolean isNetworkAvailable(Context context) {
        // A null context, no active network, and a network that is not available all give false.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    //打开或安装应用
    public static void openAppOrStore(Context context, String packageName) {
        // The lookup throws NameNotFoundException when the package is absent. That exception is
        // only logged, so packageInfo stays null and the store branch runs.
        PackageInfo packageInfo = null;
        try {
            packageInfo= context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            launchApp(context, packageName);
        } else {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            // setPackage limits the market URI to the Play Store app. When resolveActivity finds
            // no handler, the web listing URL is tried next.
            marketIntent.setData(Uri.parse("market://details?id=" + packageName));
            marketIntent.setPackage("com.android.vending");
            if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(marketIntent);
            } else {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(webIntent);
                } else {
                    //弹出提示，未安装googleplay
                    Toast.makeText(context, context.getResources().getString(R.string.toast_no_play), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //显示网络错误
    public static void showNetworkErrorDialog(final Context context) {
        if (canShowDialog(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.network_title));
            builder.setMessage(context.getResources().getString(R.string.network_msg));
            builder.setPositiveButton(context.getResources().getString(R.string.text_confirm), null);
            builder.show();
        }
        // This event sits outside the canShowDialog check, so it is logged even when no dialog is
        // shown.
        MobclickAgent.onEvent(context, "dialog_network_error");
    }

    //显示链接为空提示
    public static void showEmptyLinkDialog(final Context context) {
        if (!canShowDialog(context)) {
            return;
        }
        // Same layout as showInvalidLinkDialog, but the message comes from resources instead of
        // the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.link_empty_title));
        builder.setMessage(context.getResources().getString(R.string.link_empty_msg));
        builder.setPositiveButton(context.getResources().getString(R.string.label_help), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(context, "dialog_help_click");
                Intent intent = new Intent(context, HelpActivity.class);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.text_cancel), null);
        builder.show();
    }

    //打开ins
    public static void openInstagram(final Context context) {
        PackageInfo packageInfo = null;
        try {
            // Uses the same installed check as openAppOrStore, but without a store fallback: a
            // missing app only gets a toast.
            packageInfo = context.getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            launchApp(context, "com.instagram.android");
        } else {
            //弹出提示，未安装Instagram
            Toast.makeText(context, context.getResources().getString(R.string.toast_no_ins), Toast.LENGTH_SHORT).show();
        }
    }

    //打开googleplay开发者主页
    public static void openDeveloperPage(final Context context) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        // Falls back in the same order as openAppOrStore: Play Store app, then web page, then a
        // toast.
        marketIntent.setData(Uri.parse("market://developer?id=Lornevo Dev"));
        marketIntent.setPackage("com.android.vending");
        if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(marketIntent);
        } else {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Lornevo Dev"));
            if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(webIntent);
            } else {
                //弹出提示，未安装googleplay
                Toast.makeText(context, context.getResources().getString(R.string.toast_no_play), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //评分提示
    public static void checkRatePrompt(final Context context) {
        //安装启动次数+1
        SharedPreferences rateInfo = context.getSharedPreferences("RatedInfo", Activity.MODE_PRIVATE);
        // count is read before the increment, so the prompt runs on the 3rd, 6th, 13th and 25th
        // call. After the 25th call it never runs again.
        int count = rateInfo.getInt("runtimes",0);
        // apply writes in the background. The check below uses the local count rather than
        // rereading it, so the write's timing does not change the result.
        rateInfo.edit().putInt("runtimes", count + 1).apply();
        //查看是否评分
        boolean isRated = rateInfo.getBoolean("israted", false);
        //查看启动次数是否达到2,5,12,24
        if ((count == 2 || count == 5 || count == 12 || count == 24) && !isRated) {
            // Once openRatePage has set israted to true, the prompt is skipped at every threshold.
            showReviewDialog(context);
        }
    }

    //跳转至应用商店评分界面
    public static void openRatePage(final Context context) {
        // The israted flag is written at the end whichever branch ran, even when only the toast
        // was shown, so later calls to checkRatePrompt stop prompting.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=com.saveinstagram.test&hl=in"));
        marketIntent.setPackage("com.android.vending");
        if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(marketIntent);
        } else {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.saveinstagram.test&hl=in"));
            if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(webIntent);
            } else {
                //弹出提示，未安装googleplay
                Toast.makeText(context, context.getResources().getString(R.string.toast_no_play), Toast.LENGTH_SHORT).show();
            }
        }
        //保存已评分信息
        context.getSharedPreferences("RatedInfo", Activity.MODE_PRIVATE)
                .edit().putBoolean("israted", true).apply();
    }

    //星星评分对话框
    private static void showReviewDialog(final Context context) {
        // Unlike the other dialog helpers, this one does not call canShowDialog, so the context
        // must be able to host a dialog when checkRatePrompt reaches it.
        MobclickAgent.onEvent(context, "review_dialog_show");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The review_stars layout is placed in the dialog body, but none of its views are looked
        // up here.
        builder.setView(R.layout.review_stars);
        builder.setMessage(context.getResources().getString(R.string.review_text));
        builder.setNeutralButton(context.getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(context, "review_cancel_click");
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.menu_feedback), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.sendFeedbackEmail(context);
                MobclickAgent.onEvent(context, "review_feedback_click");
            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.review_rate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.openRatePage(context);
                MobclickAgent.onEvent(context, "review_rate_click");
            }
        });
        // getButton returns the buttons only after the dialog has been shown, so show() must come
        // before the colour changes below.
        AlertDialog dialog = builder.show();
        //设置对话框外部不可取消
        dialog.setCanceledOnTouchOutside(false);
        //更改按钮颜色
        Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        neutralButton.setTextColor(Color.parseColor("#6F6F6F"));
        negativeButton.setTextColor(Color.parseColor("#6F6F6F"));
        positiveButton.setTextColor(Color.parseColor("#388E3C"));
    }

    //分享应用
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store URL follows a newline, so the shared text ends with the listing link on its
        // own line.
        intent.putExtra(Intent.EXTRA_TEXT,
                context.getResources().getString(R.string.share_text) + "\nhttps://play.google.com/store/apps/details?id=com.saveinstagram.test&hl=in");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_title)));
    }

    //提示故事功能
    public static void showStorySaveDialog(final Context context) {
        if (!canShowDialog(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.link_story_title));
        builder.setMessage(context.getResources().getString(R.string.story_save));
        builder.setPositiveButton(context.getResources().getString(R.string.play_install), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Launches the story app if it is installed; otherwise sends the user to its store
                // listing.
                AppUtil.openAppOrStore(context, "com.lornevo.storysave");
                MobclickAgent.onEvent(context, "dialog_storysave_click");
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.text_cancel), null);
        AlertDialog dialog = builder.show();
        // Only touches outside the dialog are ignored; back and both buttons still close it.
        dialog.setCanceledOnTouchOutside(false);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        negativeButton.setTextColor(Color.parseColor("#6F6F6F"));
        // The install button takes the app's accent colour from resources, while cancel gets a
        // fixed grey.
        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    //启动应用
    private static void launchApp(Context context, String packageName) {
        // When the package has no launch intent or component, nothing starts and no message is
        // shown.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null && intent.getComponent() != null) {
            String activityName = intent.getComponent().getClassName();
            Intent startIntent = new Intent();
            startIntent.setAction(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK allows a start from a context that is not an Activity. RESET_TASK_IF_NEEDED
            // makes an existing task of that app reset the way a launcher start would.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startIntent.setComponent(new ComponentName(packageName, activityName));
            context.startActivity(startIntent);
        }
    }

    //发送Feedback邮件
    public static void sendFeedbackEmail(Context context) {
        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mail addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:feedback@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "SaveInstagram Feedback");
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.choose_email)));
    }

    private static boolean canShowDialog(Context context) {
        if (context == null) {
            return false;
        }
        // Any non-null context that is not an Activity passes, since there is no lifecycle state
        // to check.
        if (context instanceof Activity) {
            // A destroyed or finishing Activity is going away, so it gets no new dialog.
            return !(((Activity) context).isDestroyed() || ((Activity) context).isFinishing());
        }
        return true;
    }

}
