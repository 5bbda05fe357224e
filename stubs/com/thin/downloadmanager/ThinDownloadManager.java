// Working replacement for ThinDownloadManager (not served by any registry): downloads each URL to its file on a thread pool.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the requests on its own threads, higher priorities first, and tells each listener on the
 * main thread.
 */
public class ThinDownloadManager {
    private final AtomicInteger lastId = new AtomicInteger();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;

    public ThinDownloadManager(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "ThinDownloadManager");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }

    /**
     * Queues the request and returns its id, the one its listener hears.
     */
    public int add(DownloadRequest request) {
        Download download = new Download(lastId.incrementAndGet(), request);
        executor.execute(download);
        return download.id;
    }

    /**
     * Stops the threads once the queued requests are done.
     */
    public void release() {
        executor.shutdown();
    }

    private class Download implements Runnable, Comparable<Download> {
        final int id;
        final DownloadRequest request;

        Download(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Download other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, other.id);
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    failed(code, connection.getResponseMessage());
                    return;
                }
                long totalBytes = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(new File(request.destinationUri.getPath()));
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        int progress = totalBytes > 0 ? (int) (done * 100 / totalBytes) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            progress(totalBytes, progress);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                complete();
            } catch (IOException e) {
                // No HTTP status: the error code is -1.
                failed(-1, e.toString());
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        }

        private void complete() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadComplete(id);
                }
            });
        }

        private void failed(final int errorCode, final String errorMessage) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadFailed(id, errorCode, errorMessage);
                }
            });
        }

        private void progress(final long totalBytes, final int progress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onProgress(id, totalBytes, progress);
                }
            });
        }
    }
}
