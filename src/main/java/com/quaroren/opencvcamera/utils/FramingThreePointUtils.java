/*
 * Stores the calibration triple (near factor, preview scale, far factor, plus a timestamp) as JSON
 * inside a password-encrypted zip file named "3.ftp" on external storage, and reads it back. One
 * shared instance holds the zip password and a cached FramingThreePoint. The password must be set
 * before read() or ftp() can succeed. save() writes the file and then caches the new entity. ftp()
 * reads lazily from disk, while reset() clears both the file and the cache.
 */
package com.quaroren.opencvcamera.utils;

import android.text.TextUtils;
import android.util.Log;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.opencvcamera.controller.FramingThreePoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * 用来读写FTP实体（三点坐标）
 */
public class FramingThreePointUtils {

    private static final String TAG = "FramingThreePointUtils";

    /**zip 文件密码*/
    private String passwd;
    /**
     * Lazily created shared instance. get() checks it first, and the synchronized instance()
     * checks it again before creating it.
     */
    private static FramingThreePointUtils instance;
    /**
     * Cached entity, filled by save() or by the first successful ftp() read and cleared by
     * reset().
     */
    private FramingThreePoint ftp;

    private FramingThreePointUtils(){}

    public static FramingThreePointUtils get(){
        if(instance == null)
            instance();
        return instance;
    }

    private synchronized static void instance(){
        if(instance == null)
            instance = new FramingThreePointUtils();
    }

    /**
     * Joins the decimal form of each int with no separator, so {1, 23} and {12, 3} both give
     * "123". An empty array gives the empty string, and null keeps the current password.
     */
    public void setPassword(int []password){
        if(password != null){
            StringBuffer sb = new StringBuffer();
            for(int p : password){
                sb.append(p);
            }
            this.passwd = sb.toString();
        }
    }

    /**
     * An empty or null string is ignored, so the previous password stays in effect.
     */
    public void setPassword(String password){
        if(!TextUtils.isEmpty(password))
            this.passwd = password;
    }

    /**
     * 保存灵敏度三点等信息
     * @param nearFactor
     * @param previewScale
     * @param farFactor
     * @throws ZipException
     * @throws IOException
     */
    public void save(float nearFactor, float previewScale, float farFactor) throws ZipException, IOException {
        // The current Date is stored with the values, so each save stamps the moment it was
        // written.
        FramingThreePoint ftp = new FramingThreePoint(nearFactor, previewScale, farFactor, new Date());
        String json = GsonFactory.SingleTon.create().toJson(ftp);
        saveThreePoint(json);
        // The cache is updated only after the file write returns, so a failed write leaves the old
        // cached value.
        this.ftp = ftp;
    }

    /**
     * Accepts zero and any positive value. NaN also passes, because every comparison with NaN is
     * false.
     */
    public boolean validate(float nearFactor, float previewScale, float farFactor){
        return !(nearFactor < 0) && !(previewScale < 0) && !(farFactor < 0);
    }

    public FramingThreePoint read() throws ZipException, IOException {
        // Reading is refused with IllegalArgumentException until a non-empty password is set.
        if(TextUtils.isEmpty(passwd))
            throw new IllegalArgumentException("wrong password");
        String json = readThreadPoint();
        return GsonFactory.SingleTon.create().fromJson(json,
                FramingThreePoint.class);
    }

    private String readThreadPoint() throws ZipException, IOException {
        File existFile = zipFile();
        ZipFile zipFile = new ZipFile(existFile);
        // set password
        zipFile.setPassword(getZipPasswd());
        ZipInputStream inputstream = null;
        ByteArrayOutputStream bos = null;
        try{
            // The entry inside the archive has the same name as the zip file itself, matching the
            // name set in saveThreePoint().
            inputstream = zipFile.getInputStream(zipFile.getFileHeader(existFile.getName()));
            byte[] buf = new byte[1024];
            int len = -1;
            bos = new ByteArrayOutputStream(buf.length);
            // Copies the entry in 1024-byte chunks until the stream reports -1, then decodes all
            // the bytes as UTF-8.
            while ((len = inputstream.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return new String(bos.toByteArray(),"UTF-8");
        } finally {
            if (inputstream != null) {
                inputstream.close();
            }
            if (bos != null) {
                bos.close();
            }

        }
    }

    private void saveThreePoint(String json) throws ZipException, IOException {
        File existFile = zipFile();
        // The old archive is deleted first, so the new one is built from scratch and does not add
        // to the previous file.
        if(existFile.exists())
            existFile.delete();
        ZipFile zipFile = new ZipFile(existFile);
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        // Needed because the entry comes from an in-memory stream rather than a file on disk. The
        // entry name is then taken from setFileNameInZip.
        parameters.setSourceExternalStream(true);
        parameters.setFileNameInZip(existFile.getName());
        // set password
        parameters.setPassword(getZipPasswd());
        InputStream inputstream = new ByteArrayInputStream(json.getBytes());
        try {
            zipFile.addStream(inputstream, parameters);
        } finally {
            if(inputstream != null)
                inputstream.close();
        }
    }

    private String getZipPasswd(){
        return passwd;
    }

    private File zipFile(){
        return new File(JoyeEnvironment.Instance.getExternalStorageForName(".3ftp"), "3.ftp");
    }

    public FramingThreePoint ftp(){
        // Any read failure (a missing file, a wrong password or bad JSON) is only logged. The
        // cache stays null, so the next call tries the disk again.
        if(ftp == null)
            try {
                ftp = get().read();
            } catch (Exception e) {
                Log.w(TAG, "miss three point entity");
            }
        return ftp;
    }

    /**
     * 删除生成的三点坐标数据
     */
    public void reset(){
        File file = zipFile();
        if(file.exists())
            file.delete();
        this.ftp = null;
    }

    public boolean hasThreePoint(){
        // True only when an entity is already cached and the file exists. Before ftp() or save()
        // has run, this is false even if the file is on disk.
        return ftp != null && zipFile().exists();
    }

    /**
     * Removes the file but keeps the cached entity, unlike reset().
     */
    void delete(){
        File file = zipFile();
        if(file.exists())
            file.delete();
    }
}
