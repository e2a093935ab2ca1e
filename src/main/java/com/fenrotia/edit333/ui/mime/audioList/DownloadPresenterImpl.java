/*
 * Downloads a file from a URL into the app's save directory, then tells the view the saved path,
 * or null when saving failed. The request goes through the inherited API wrapper and consumer
 * helper. The body is streamed to disk inside the success callback. The position is handed back
 * unchanged so the caller can update the matching list row. Failures of the request itself go to
 * the inherited error handling.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import android.content.Context;

import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.viterbi.common.api.SimpleMyCallBack;
import com.viterbi.common.base.BaseCommonPresenter;
import com.viterbi.common.entitys.APIException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 *
 * 下载音乐
 *
 */
public class DownloadPresenterImpl extends BaseCommonPresenter<DownMusicView> implements DownloadPresenter {
    public DownloadPresenterImpl(DownMusicView view) {
        super(view);
    }

    @Override
    public void downMusic(Context context, String url, String name, int position) {
        view.showLoadingDialog();
        // The response body arrives in onNext. Success and I/O failure both answer through
        // downMusicSuccess, with a null path meaning nothing was saved.
        newMyConsumer(mApiWrapper.commonRequest_get_responseBody(url), new SimpleMyCallBack<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                // Set once the view has its answer, so a failed close does not answer again.
                boolean answered = false;
                try {
                    //拼接保存路径，重名时追加时间戳
                    String path = FileUtils.getSavePath(context)+"/"+name;
                    // On a name clash the number from VTBTimeUtils is appended right after the
                    // name, so a second "a.mp3" is written as "a.mp3" followed by digits and the
                    // existing file is kept.
                    if (FileUtils.isPathExist(path)) {
                        path = FileUtils.getSavePath(context)+"/"+name+ VTBTimeUtils.currentDateParserLong();
                    }
                    File createFile = new File(path);
                    inputStream = responseBody.byteStream();
                    outputStream = new FileOutputStream(createFile);

                    // Copies in 8 KB chunks. Only the first read bytes of each chunk are written,
                    // and a read result of -1 marks the end of the stream.
                    byte[] buffer = new byte[8192];
                    while (true) {
                        //读取文件
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        //写去文件
                        outputStream.write(buffer, 0, read);
                    }
                    //保存
                    outputStream.flush();
                    answered = true;
                    // The path comes from the File object, so it is the timestamped path whenever
                    // the plain name was taken.
                    view.downMusicSuccess(createFile.getPath(), position);
                } catch (IOException e) {
                    e.printStackTrace();
                    answered = true;
                    // An I/O failure while opening, reading, writing or flushing reports null for
                    // the same position.
                    view.downMusicSuccess(null, position);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (!answered) {
                            view.downMusicSuccess(null, position);
                        }
                    }
                }
            }

            @Override
            public void onError(APIException e) {
                // Request errors are left to the base callback, and downMusicSuccess is not called
                // on this path.
                super.onError(e);
            }
        });
    }
}
