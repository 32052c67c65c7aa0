/*
 * Update prompt driven by pageType, which moves between permission, update and install states.
 * initView hides the later button when the update type is 2, then checkPermission picks the
 * permission state or the update state. The permission state opens the app's settings page with
 * request code 101, and onActivityResult re-checks the permission. The update state downloads
 * through UpdateUtil, passes progress to the UI thread and, on success, switches to install and
 * launches the installer. The dialog cannot be cancelled by back or an outside touch, and an
 * instance restored without UpdateInfo dismisses itself.
 */
package com.ht.sdk.dialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.net.model.UpdateInfo;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.UpdateUtil;

import java.io.File;

/**
 * 引导更新页面
 */
public class UpdateDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Null only when the no-argument constructor was used.
     */
    private UpdateInfo mUpdateInfo;
    private Button btnLater;
    private Button btnNow;
    private ProgressBar mProgressBar;
    private TextView tvUpdateMsg;

    // 页面内容,1-申请权限页面，2-更新接口页面，3-安装
    private int pageType = UPDATE;

    private final static int PERMISSION = 1;
    private final static int UPDATE = 2;
    private final static int INSTALL = 3;

    /** Used when the system restores the dialog. */
    public UpdateDialog() {
    }

    public UpdateDialog(UpdateInfo updateInfo) {
        mUpdateInfo = updateInfo;
    }

    @Override
    public String getLayoutId() {
        return "ht_dialog_update";
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // getDialog can return null for a DialogFragment, which this catch absorbs.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {

        if (mUpdateInfo == null) {
            // A dialog the system restored has no update info; it closes once it is shown, as
            // the dialog framework cannot dismiss while the view is being made.
            view.post(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            });
            return;
        }
        btnLater = view.findViewById(RUtil.getRInfo(getActivity(), "ht_update_later", "id"));
        btnLater.setOnClickListener(this);
        btnNow = view.findViewById(RUtil.getRInfo(getActivity(), "ht_update_now", "id"));
        btnNow.setOnClickListener(this);
        tvUpdateMsg = view.findViewById(RUtil.getRInfo(getActivity(), "ht_update_content", "id"));
        mProgressBar = (ProgressBar) view.findViewById(RUtil.getRInfo(getActivity(), "ht_update_probar", "id"));
        // With update type 2 the later button is hidden, leaving only the update path.
        if (mUpdateInfo.getUpdateType() == 2) {
            btnLater.setVisibility(View.GONE);
        }
        checkPermission();

    }

    /**
     * 权限检测，判断是需要更新还是要提示申请权限
     */
    private void checkPermission() {
        // Example: if write permission is denied, the PERMISSION page appears. After the user
        // grants it in settings and returns, onActivityResult calls this again and the page
        // switches to UPDATE.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            tvUpdateMsg.setText("版本已更新，需要手机读写权限方可更新~");
            btnNow.setText("前往授权");
            pageType = PERMISSION;
        } else {
            tvUpdateMsg.setText("版本已更新，请下载最新版本");
            btnNow.setText("立即更新");
            pageType = UPDATE;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code in getToSystemSetUp; the result code is ignored and the
        // permission is read again instead.
        if (requestCode == 101) { //权限申请返回
            checkPermission();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == btnLater) {
            // Later opens the login dialog before closing this one.
            LoginControl.getInstance().createLoginDialog(mContext).show(mContext.getFragmentManager(), "logindialog");
            dismiss();
        } else if (view == btnNow) {
            switch (pageType) {
                case PERMISSION:
                    getToSystemSetUp();
                    break;
                case UPDATE:
                    updateFromServer();
                    break;
                // Re-runs the installer on the path from UpdateUtil.getApkFileAbPath instead of
                // the File passed to the success callback.
                case INSTALL:
                    mProgressBar.setVisibility(View.INVISIBLE);
                    tvUpdateMsg.setVisibility(View.VISIBLE);
                    tvUpdateMsg.setText("下载完成,点击安装");
                    UpdateUtil.installApk(getActivity(), UpdateUtil.getApkFileAbPath());
                default:
                    break;
            }
        }
    }


    private void updateFromServer() {
        mProgressBar.setVisibility(View.VISIBLE);
        tvUpdateMsg.setVisibility(View.INVISIBLE);
        // Later stays hidden and now stays disabled while downloading; success or failure
        // re-enables now.
        btnLater.setVisibility(View.GONE);
        btnNow.setEnabled(false);
        UpdateUtil.downloadNewApk(getActivity(), mUpdateInfo.getNewVersionUrl(), new DownLoadListener() {
            @Override
            public void onDownloading(final int process) {

                // Progress updates a view, so it is posted through runOnUiThread; the value goes
                // to setProgress unchanged.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setProgress(process);
                    }
                });
            }

            @Override
            public void onDownloadSuccess(final File file) {
                Logs.i("file==null?" + file);
                // If the file is null or the activity is gone, nothing changes and the button
                // stays disabled.
                if (file != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvUpdateMsg.setText("下载完成,点击安装");
                            mProgressBar.setVisibility(View.GONE);
                            btnLater.setVisibility(View.GONE);
                            tvUpdateMsg.setVisibility(View.VISIBLE);
                            btnNow.setText("立即安装");
                            btnNow.setEnabled(true);
                            // From here on, pressing the button runs the INSTALL case and starts
                            // the installer again.
                            pageType = INSTALL;
                            UpdateUtil.installApk(getActivity(), file.getPath());
                        }
                    });
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvUpdateMsg.setText("更新失败，请检查网络配置~");
                        mProgressBar.setVisibility(View.GONE);
                        tvUpdateMsg.setVisibility(View.VISIBLE);
                        // pageType stays UPDATE, so the re-enabled button starts the download
                        // again.
                        btnNow.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * 去系统设置页面，申请权限
     */
    public void getToSystemSetUp() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // The result comes back to onActivityResult with request code 101.
        startActivityForResult(intent, 101);
    }


    /**
     * Listener handed to UpdateUtil.downloadNewApk; this dialog maps each callback to a UI state.
     */
    public interface DownLoadListener {
        void onDownloading(int process);

        void onDownloadSuccess(File file);

        void onDownloadFailed(Exception e);
    }
}
