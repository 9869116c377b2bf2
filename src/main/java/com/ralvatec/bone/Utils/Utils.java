/*
 * Holds app-wide helpers behind a lazily created singleton: the logged-in user, kept in memory and
 * mirrored as JSON in a private preferences file, plus input validation, hashing, unit formatting,
 * image loading and resizing, time formatting and audio downloads. The user is set with
 * setCurrentUser and persisted with saveCurrentUser, and getCurrentUserSafe reads the stored copy
 * back when memory is empty. Audio downloads go through Retrofit, are written to disk on an
 * AsyncTask and announce completion with a local broadcast. A shared queue stops the same message
 * from being fetched twice at once.
 */
package com.ralvatec.bone.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.Models.Modifiables;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static Utils instance;

    /**
     * Held in memory only until saveCurrentUser writes it out; it is gone when the process ends.
     */
    private User currentUser;

    // Used from the main thread and from a download's background task.
    private List<Long> downloadAudioQueue = Collections.synchronizedList(new ArrayList<Long>());

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
            return instance;
        } else {
            return instance;
        }
    }

    public User getCurrentUserSafe(Context context)
    {
        // Falls back to the saved JSON copy without storing it in currentUser, so each call made
        // while memory is empty deserializes again.
        return currentUser == null ? getSavedUser(context) : getCurrentUser();
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User _currentUser) {
        currentUser = _currentUser;
    }

    public void showToast(Context context, String text) {
        // A null context makes the call do nothing; otherwise the toast's default view is
        // recolored to white text on black before it is shown.
        if (context != null) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            View view = toast.getView();
            view.setBackgroundColor(Color.BLACK);
            TextView textt = view.findViewById(android.R.id.message);
            textt.setTextColor(Color.WHITE);
            toast.show();
        }
    }

    public void saveCurrentUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BoneConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        Type userType = new TypeToken<User>() {
        }.getType();
        Gson gson = new Gson();
        // The user is serialized with Gson and stored under kUser in the named private file, and
        // commit makes the write finish before the method returns.
        String serializedObject = gson.toJson(currentUser, userType);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BoneConstants.kUser, serializedObject);
        editor.commit();
    }

    public void deleteUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BoneConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(BoneConstants.kUser);
        editor.commit();
    }

    public User getSavedUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BoneConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        Type userType = new TypeToken<User>() {
        }.getType();
        Gson gson = new Gson();
        String serializedObject = sharedPreferences.getString(BoneConstants.kUser, "");
        return gson.fromJson(serializedObject, userType);
    }

    public void saveModifiables(Context context, Modifiables modifiable) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BoneConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        Type modifiablesType = new TypeToken<Modifiables>() {
        }.getType();
        Gson gson = new Gson();
        // Modifiables are stored the same way as the user, under their own key kModifiables in the
        // same file.
        String serializedObject = gson.toJson(modifiable, modifiablesType);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BoneConstants.kModifiables, serializedObject);
        editor.commit();
    }

    public Modifiables getModifiables(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BoneConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        Type modifiablesType = new TypeToken<Modifiables>() {
        }.getType();
        Gson gson = new Gson();
        String serializedObject = sharedPreferences.getString(BoneConstants.kModifiables, "");
        return gson.fromJson(serializedObject, modifiablesType);
    }

    public boolean isValidPassword(String password) {

        // Passwords shorter than 8 characters are rejected early. The pattern then requires 8 to
        // 20 characters with at least one digit, one lowercase and one uppercase letter:
        // "Abcdefg1" passes, and "abcdefg1" fails for lack of an uppercase letter. A null password
        // throws NullPointerException.
        if (password.length() < 8) {
            return false;
        } else {
            String ePattern = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";
            Pattern p = Pattern.compile(ePattern);
            Matcher m = p.matcher(password);
            return m.matches();
        }
    }

    public boolean isValidEmail(String target) {
        // Null or empty input returns false before the Android email pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Making a Hex string from byte
     *
     * @param buf byte array
     * @return hex string
     */
    private static String bytesToHexString(byte[] buf) {
        StringBuffer strBuf = new StringBuffer();
        for (int j = 0; j < buf.length; j++) {
            // Masking with 0xff turns a signed byte into 0 to 255, so byte -1 becomes 255 and hex
            // "ff". A one-digit result such as 10, which gives "a", is padded to "0a" so every
            // byte takes two characters.
            String hex = Integer.toHexString(0xff & buf[j]);
            if (hex.length() == 1) {
                strBuf.append('0');
            }
            strBuf.append(hex);
        }
        return strBuf.toString();
    }

    /**
     * Get the hex value of sha256 of the message
     *
     * @param message to hash
     * @return the hex string
     */
    public String getSHA256(String message) {
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset. The 32-byte digest becomes a
            // 64-character lowercase hex string, and the method returns null only if SHA-256 is
            // unavailable.
            byte[] hash = md.digest(message.getBytes());
            digest = bytesToHexString(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * get file name from the url without its extension
     *
     * @param childFILE file URL.
     * @return fileName
     */
    public String getFileNameFromURL(String childFILE) {
        // extract file name with its extension
        String f = childFILE.substring(childFILE.lastIndexOf('/') + 1, childFILE.length());
        // The last path segment must contain a dot, or lastIndexOf gives -1 and substring throws.
        // For example, ".../img/photo.png" gives "photo", and "a.b.mp3" keeps "a.b".
        String fileName = f.substring(0, f.lastIndexOf('.'));
        // Any name containing "420" gets an "ic" prefix, so "logo420" becomes "iclogo420".
        if (fileName.toLowerCase().contains("420")) fileName = "ic" + fileName;
        return fileName;
    }

    /**
     * currentUser must be set before calling. value is the metric amount in cm, kg or km; an
     * unknown type yields "".
     */
    public String displayPreferredMetricSystem(Context context, String type, Double value) {
        String tempString = "";

        // Worked examples: 180 cm gives 180 * .0328 = "5.9 ft", 70 kg gives "154 lbs", 10 km gives
        // "6.21 mi".
        if (currentUser.getUnitSystem().equals(BoneConstants.UNIT_TYPE_IMPERIAL)) {
            if (type.equals(BoneConstants.UNIT_HEIGHT)) {
                // String.format uses the default locale, so the decimal separator can be a comma
                // on some devices.
                tempString = String.format("%.1f ft", value * .0328);
            } else if (type.equals(BoneConstants.UNIT_WEIGHT)) {
                tempString = String.format("%.0f lbs", value * 2.2);
            } else if (type.equals(BoneConstants.UNIT_DISTANCE)) {
                tempString = String.format("%.2f mi", value * .621);
            }
        } else {
            // Any unit system not equal to the imperial constant lands here. Values are shown
            // unconverted, rounded to whole cm and kg and to two decimals for km.
            if (type.equals(BoneConstants.UNIT_HEIGHT)) {
                tempString = String.format("%.0f cm", value);
            } else if (type.equals(BoneConstants.UNIT_WEIGHT)) {
                tempString = String.format("%.0f kg", value);
            } else if (type.equals(BoneConstants.UNIT_DISTANCE)) {
                tempString = String.format("%.2f km", value);
            }
        }
        return tempString;
    }

    public String getRealPathFromURI(Context context, Uri mUri) {
        Cursor cursor = null;
        try {
            // Asks the content provider only for the DATA column, which holds a file path for
            // media-store URIs.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(mUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read. The finally block closes the cursor on every path,
            // including exceptions.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Bitmap getImageFromPath(String filePath) {
        Bitmap mBitmap = null;
        if (filePath == null) return null;
        mBitmap = BitmapFactory.decodeFile(filePath);
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing orientation tag defaults to undefined, which, like the flipped
            // orientations, leaves the bitmap unrotated. If reading EXIF throws IOException, the
            // decoded bitmap is still returned unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                mBitmap = rotateImage(mBitmap, 90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                mBitmap = rotateImage(mBitmap, 180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                mBitmap = rotateImage(mBitmap, 270);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    public Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For 90 and 270 degrees the rotated copy swaps width and height, and the filter flag
        // smooths the result.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Resize the given image bitmap to fit within 800x600
     *
     * @param imageBitmap the Bitmap type
     * @return the Bitmap type
     */
    public Bitmap resizeImage(Bitmap imageBitmap) {
        double bitmapWidth = imageBitmap.getWidth();
        double bitmapHeight = imageBitmap.getHeight();

        double ratio = bitmapWidth / bitmapHeight;
        // Images within 800 by 600 keep their size. Examples: 1600x1200 (ratio 1.33) becomes
        // 800x600, 600x1200 (ratio 0.5) becomes 300x600, and a 1000x1000 square becomes 600x600.
        if (bitmapHeight > 600 || bitmapWidth > 800) {
            if (ratio < 1) {
                //Taller
                bitmapWidth = bitmapWidth * (600 / bitmapHeight);
                bitmapHeight = 600;
            } else if (ratio > 1) {
                //Wider
                bitmapHeight = bitmapHeight * (800 / bitmapWidth);
                bitmapWidth = 800;
            } else {
                //Square
                bitmapHeight = 600;
                bitmapWidth = 600;
            }
        }

        // The int cast truncates fractional sizes, so 333.3 becomes 333.
        return Bitmap.createScaledBitmap(imageBitmap, (int) bitmapWidth, (int) bitmapHeight, true);
    }

    public String getNowFormattedTime() {
        // Uses the device's default time zone and writes its offset, such as "+0100", in the
        // layout that getLocalTimeString parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm Z");
        return format.format(new Date());
    }

    public String getLocalTimeString(String time) {
        if (time == null) return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm Z");
        // The offset written in the string fixes the instant. myFormat then shows it in the
        // device's zone as the month abbreviation, the day and 24-hour time.
        format.setTimeZone(TimeZone.getDefault());
        try {
            Date date = format.parse(time);
            SimpleDateFormat myFormat = new SimpleDateFormat("MMM dd HH:mm");
            return myFormat.format(date);
        } catch (ParseException e) {
        }
        return "";
    }

    /**
     * Downloads the file at the given path and stores it under fileName, then broadcasts a message after it finishes
     */
    public void downloadAudioFile(final Context context, final long message_id, final String url, final String fileName) {
        // A message id already in the queue means its download is running, so the call returns at
        // once. The id leaves the queue on success, on an error response and on network failure,
        // which allows later retries.
        if(downloadAudioQueue.contains(message_id)) return; else downloadAudioQueue.add(message_id);
        API_Interface apiService = APIBuilder.Builder().create(API_Interface.class);
        // The relative url is appended to the server_url resource to form the full address.
        Call<ResponseBody> call = apiService.downloadFileWithDynamicUrlSync(context.getString(R.string.server_url) + url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d("Download Audio", "server contacted and has file");
                    // The body is written off the main thread. The id is removed only after
                    // writing ends, so a repeat request cannot start mid-write.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            boolean writtenToDisk = writeResponseBodyToDisk(context, fileName, response.body());
                            downloadAudioQueue.remove(message_id);
                            // The broadcast goes out, carrying the message id as extra "id", only
                            // when the file was fully written.
                            if(writtenToDisk)
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BoneConstants.BROADCAST_DOWNLOADED_AUDIO).putExtra("id", message_id));
                            return null;
                        }


                    }.execute();

                } else {
                    Log.d("Download Audio", "server contact failed");
                    downloadAudioQueue.remove(message_id);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Download Audio", "error");
                downloadAudioQueue.remove(message_id);
            }
        });
    }

    /**
     * Writes audio data on disk into the app's music directory under the given file name
     * @param context context used to locate the music directory
     * @param fileName name of the file to write
     * @param body response body holding the data
     * @return true if the file was written
     */
    private boolean writeResponseBodyToDisk(Context context, String fileName, ResponseBody body) {
        try {

            // The target is fileName inside the app-specific external music directory, and an
            // existing file of that name is overwritten.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator +fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // The body is copied in 4 KB chunks until read returns -1 at the end of the
                // stream.
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the server sends no length, which affects only the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("Download", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // The finally block still runs and closes both streams before true is returned.
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Reached when closing a stream throws, so a failure to close also reports false.
            return false;
        }
    }

}
