/*
 * Downloads an update package described by UpdateInfo to a fixed file in a Downloads folder, and
 * builds the intent that opens that file for install. checkUpdate sets loading on the calling
 * thread and queues downloadApk on a single-thread executor, so downloads run one at a time off
 * the main thread. downloadApk posts either the file or a message, and always clears loading at
 * the end. UpdateInfo carries the version data through a Parcel, writing and reading its fields in
 * the same order.
 */
package app.product;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateViewModel extends AndroidViewModel {

    /**
     * One worker thread, shut down in onCleared when the view model is discarded.
     */
    private final ExecutorService executor;
    private final MutableLiveData message;
    private final MutableLiveData loading;
    private final MutableLiveData downloadedFile;
    private final MutableLiveData updateInfo;
    private Date createdAt;

    public UpdateViewModel(@NonNull Application application) {
        super(application);
        createdAt = new Date();
        updateInfo = new MutableLiveData();
        downloadedFile = new MutableLiveData();
        loading = new MutableLiveData(false);
        message = new MutableLiveData("");
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * From Android 10 on, the file goes to the app-specific external Downloads folder; earlier
     * versions use the shared Downloads folder, which needs the storage permission the fragment
     * requests. The file name is fixed, so each download overwrites the previous one.
     */
    private File getApkFile() {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Context context = getApplication().getApplicationContext();
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "maitre.apk");
        } else {
            file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
            ), "maitre.apk");
        }
        return file;
    }

    /**
     * Runs on the executor thread, so it only uses postValue. With no UpdateInfo set, it posts a
     * message and downloads nothing.
     */
    private void downloadApk() {
        try {
            UpdateInfo updateInfo = (UpdateInfo) this.getUpdateInfo().getValue();

            if (updateInfo == null) {
                message.postValue("Nenhuma atualização disponível");
            } else {
                URL url = new URL(updateInfo.getUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // getInputStream throws an IOException for an HTTP error status, which the outer
                // catch turns into the failure message.
                conn.connect();

                File file = getApkFile();

                // try-with-resources closes both streams, and the finally block disconnects
                // whether the copy succeeds or throws.
                try (FileOutputStream fos = new FileOutputStream(file);
                     InputStream is = conn.getInputStream()) {

                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    conn.disconnect();
                }

                // Posted only after the whole body has been written.
                downloadedFile.postValue(file);
            }
        } catch (Exception e) {
            message.postValue("Falha ao baixar atualização");
            e.printStackTrace();
        } finally {
            // Runs on every path, including the no-update and failure branches, so the progress
            // indicator always ends.
            loading.postValue(false);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdown();
    }

    /**
     * Must be called on the main thread because of setValue; each call queues a further download
     * behind any running one.
     */
    public void checkUpdate() {
        loading.setValue(true);
        executor.execute(this::downloadApk);
    }

    public LiveData getDownloadedFile() {
        return downloadedFile;
    }

    public LiveData getMessage() {
        return message;
    }

    /**
     * From Android 7 the file is shared as a content URI through FileProvider, whose authority
     * must match a provider declared with that name, and read access is granted to the installer.
     * Earlier versions pass a plain file URI.
     */
    public Intent createInstallIntent(File file) {
        Intent install = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = getApplication().getApplicationContext();

            Uri apkUri = FileProvider.getUriForFile(
                    context,
                    "com.telvorio.midas.provider",
                    file
            );

            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            install.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive"
            );
        }

        return install;
    }

    public LiveData getLoading() {
        return loading;
    }

    public LiveData getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo.setValue(updateInfo);
    }

    public static class UpdateInfo implements Parcelable {

        public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
            @Override
            public UpdateInfo createFromParcel(Parcel in) {
                return new UpdateInfo(in);
            }

            @Override
            public UpdateInfo[] newArray(int size) {
                return new UpdateInfo[size];
            }
        };
        private final Date releaseDate;
        private final String url;
        private final List changes;
        private final String version;
        private final int versionCode;

        /**
         * Reads fields in exactly the order writeToParcel writes them: int, string, string, long,
         * string list. requireNonNull throws if a string or the list comes back null.
         */
        protected UpdateInfo(Parcel in) {
            versionCode = in.readInt();
            version = Objects.requireNonNull(in.readString());
            url = Objects.requireNonNull(in.readString());
            releaseDate = new Date(in.readLong());
            changes = Objects.requireNonNull(in.createStringArrayList());
        }

        public String getUrl() {
            return url;
        }

        public List getChanges() {
            return changes;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Newer when versionCode exceeds 198 or the version string sorts after "1.9.115" character
         * by character. Example: "1.9.116" is equal up to the last digit, where '6' is greater
         * than '5', so it counts as newer.
         */
        public boolean isNewerVersion() {
            return versionCode > 198
                    || version.compareTo("1.9.115") > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(versionCode);
            dest.writeString(version);
            dest.writeString(url);
            // The date travels as its millisecond value and is rebuilt with new Date(long) on
            // read.
            dest.writeLong(releaseDate.getTime());
            dest.writeStringList(changes);
        }

    }

}
