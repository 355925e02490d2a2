/*
 * Helpers for attachment files: picking a type icon from a file name's extension, saving a bitmap
 * as a PNG under the app's camera directory, taking a frame from a video file, and Base64-encoding
 * video frames or whole files. updateFileIconStyle gets the extension from getSuffix, and the
 * class keeps no state between calls. The thumbnail and encoding methods catch IO errors and
 * return null, while saveBitmap passes its exceptions to the caller.
 */
package com.lordetor.construction.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;
import android.widget.ImageView;

import com.lordetor.common.utils.FileUtils;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /**
     * Extension matching ignores case, so "Plan.DOCX" gives "DOCX" and shows file_docx; a name
     * with no extension or an unlisted one, such as "notes.md", gets file_none.
     */
    public static void updateFileIconStyle(ImageView iv, String fileName) {

        String suffix = getSuffix(fileName);

        if ("doc".equalsIgnoreCase(suffix)
                || "docx".equalsIgnoreCase(suffix)
                || "dot".equalsIgnoreCase(suffix)
                ) {
            iv.setImageResource(R.drawable.file_docx);
        } else if ("xls".equalsIgnoreCase(suffix)
                || "xlsx".equalsIgnoreCase(suffix)
                ) {
            iv.setImageResource(R.drawable.file_excel);
        } else if ("ppt".equalsIgnoreCase(suffix)
                || "pptx".equalsIgnoreCase(suffix)
                ) {
            iv.setImageResource(R.drawable.file_ppt);
        } else if ("mp3".equalsIgnoreCase(suffix)) {
            iv.setImageResource(R.drawable.file_mp3);
        } else if ("mp4".equalsIgnoreCase(suffix)
                || "flv".equalsIgnoreCase(suffix)
                || "wmv".equalsIgnoreCase(suffix)) {
            iv.setImageResource(R.drawable.file_video);
        } else if ("zip".equalsIgnoreCase(suffix)
                || "rar".equalsIgnoreCase(suffix)
                || "7z".equalsIgnoreCase(suffix)) {
            iv.setImageResource(R.drawable.file_zip);
        } else if ("jpg".equalsIgnoreCase(suffix)
                || "png".equalsIgnoreCase(suffix)
                || "jpeg".equalsIgnoreCase(suffix)) {
            iv.setImageResource(R.drawable.file_img);
        } else if ("pdf".equalsIgnoreCase(suffix)) {
            iv.setImageResource(R.drawable.file_pdf);
        } else if ("exe".equalsIgnoreCase(suffix)) {
            iv.setImageResource(R.drawable.file_cloud);
        } else if ("txt".equalsIgnoreCase(suffix)) {
            iv.setImageResource(R.drawable.file_txt);
        } else {
            iv.setImageResource(R.drawable.file_none);
        }
    }

    /**
     * 获取文件扩展名
     * *
     *
     * @param fileName
     * @return 返回扩展名 excl, xlsx, exe, mp3, doc, png, jpeg
     */
    public static String getSuffix(String fileName) {
        // The extension is the text after the last dot: in "report.v2.xlsx" the last dot is at
        // index 9, giving ".xlsx" and then "xlsx". A name with no dot returns an empty string, a
        // trailing dot leaves "." in place, and a null name throws NullPointerException.
        int dot = fileName.lastIndexOf(".");
        int length = fileName.length();
        String fileType = "";
        if (dot > -1) {
            fileType = fileName.substring(dot, length);
            if (fileType.length() > 1) {
                fileType = fileType.substring(1);//去掉.
            }
        }

        return fileType;
    }

    public static String saveBitmap(Bitmap bitmap) throws Exception {
        // 以时间戳为文件名保存到相册目录
        String save = JstApplication.getApplication().getDcimPath();
        File savePath = new File(save);
        if (!FileUtils.checkFile(savePath)) {
            savePath.mkdirs();
        }
        Long timeStamp = System.currentTimeMillis();
        String fileName = timeStamp + "";
        // The file name is joined straight onto the directory string, so the returned path lies
        // inside that directory only if getDcimPath ends with a separator.
        String fullFileName = save + fileName + ".png";
        FileOutputStream f = new FileOutputStream(fullFileName);
        // PNG is lossless, so the quality value of 90 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, f);
        f.flush();
        f.close();
        return fullFileName;
    }

    /**
     * getFrameAtTime with no time argument returns a representative frame picked by the retriever,
     * or null when none can be read; setDataSource throws for a path it cannot open.
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Takes the same kind of frame as getVideoThumb, compresses it to JPEG at full quality and
     * Base64-encodes it with DEFAULT flags, which insert line breaks; the result is null when
     * there is no frame or compression fails.
     */
    public static String getVideoThumbBase64(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        String ret = null;
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = null;
        if (bitmap != null) {
            try {
                bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();

                ret = android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Reads the file into a buffer sized by available(), which for a regular file normally reports
     * its remaining size, and encodes only the bytes actually read. An empty file gives an empty
     * string; a missing or unreadable file gives null.
     */
    public static String fileToBase64(File paramFile) {
        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(paramFile);
            byte[] buffer = new byte[fis.available()];
            int length = fis.read(buffer);
            // Flags of 0 are Base64.DEFAULT, so the output also contains line breaks.
            result = Base64.encodeToString(buffer, 0, length, 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
