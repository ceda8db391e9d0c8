/*
 * Receives game events as a type string plus a JSON text and routes them by type. It parses the
 * JSON, logs the type with the parsed object, and for a few types reads fields or calls a helper.
 * Callers go through the shared instance and pass one of the DataType_ strings declared as fields;
 * a value that matches none of them is logged and otherwise ignored. The character-creation
 * failure helper turns an error code into a readable label and logs both.
 */
package com.dranoro.plugins;

import android.util.ArrayMap;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataAnalysisToSDK {

    /**
     * Shared instance, created when the class is loaded, through which callers reach
     * SendGameDataToSDK.
     */
    public static DataAnalysisToSDK instance = new DataAnalysisToSDK();

    /**
     * These final instance fields are set from string literals, so they are constant variables and
     * can serve as case labels in the switch below. Each value is the same text as its field name,
     * so callers pass exactly that text.
     */
    final String DataType_InstallApp = "DataType_InstallApp"; // khi cai app

    final String DataType_ExtractDataStart =
        "DataType_ExtractDataStart"; // khi bat dau giai nen assets

    final String DataType_ExtractDataFinish =
        "DataType_ExtractDataFinish"; // khi giai nen asset thanh cong

    final String DataType_StartDownResource =
        "DataType_StartDownResource"; // khi bat dau download bundle hoac resource

    final String DataType_FirstByteDown = "DataType_FirstByteDown"; // khi dau tien download xong

    final String DataType_DownPercent = "DataType_DownPercent"; // phan tram download

    final String DataType_FinishDownResource =
        "DataType_FinishDownResource"; // khi download resource xong

    final String DataType_ExtractUPKStart =
        "DataType_ExtractUPKStart"; // khi bat dau giai nen file upk

    final String DataType_ExtractUPKFinish =
        "DataType_ExtractUPKFinish"; // khi giai nen file upk xong

    final String DataType_OpenStartGameScreen = "DataType_OpenStartGameScreen"; // khi mo game screen

    final String DataType_ClickGoToGameBtn = "DataType_ClickGoToGameBtn"; // khi bam 'vao game'

    final String DataType_PrepareCreateCharacter =
        "DataType_PrepareCreateCharacter"; // khi bat dau tao nhan vat

    final String DataType_CreateCharacter = "DataType_CreateCharacter"; // khi tao nhan vat thanh cong

    final String DataType_FailCreateCharacter = "DataType_FailCreateCharacter"; // khi tao nhan vat loi

    final String DataType_SuccessJoinGameWorld = "DataType_SuccessJoinGameWorld"; // khi login thanh cong

    final String DataType_StartTutorial = "DataType_StartTutorial"; // khi bat dau hd

    final String DataType_FinishTutorial = "DataType_FinishTutorial"; // hoan thanh hd

    final String DataType_LevelAchieved = "DataType_LevelAchieved"; // cap do dat duoc

    final String DataType_VIPAchieved = "DataType_VIPAchieved"; // vip dat duoc

    final String DataType_OpenPayment = "DataType_OpenPayment"; // khi bat dau thanh toan

    final String DataType_PaymentSuccess = "DataType_PaymentSuccess"; // thanh toan thanh cong

    final String DataType_PaymentFail = "DataType_PaymentFail"; // thanh toan fail

    final String DataType_RoleInfoData = "DataType_RoleInfoData"; // thong tin nhan vat

    final String DataType_TrackEvent = "DataType_TrackEvent"; // track event

    /**
     * jsonParam is parsed before the try block, so malformed JSON throws JSONException out to the
     * caller instead of being logged. Every later failure, such as a missing key or a non-numeric
     * errCode, is caught and logged below.
     */
    public void SendGameDataToSDK(String infoType, String jsonParam) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonParam);
        // The parsed object is logged, so the text shown is the JSON as re-serialized by
        // JSONObject rather than the raw input.
        Log.i("TTTH_SDK_LOG: ", String.format("infoType=%s; jsonParam=%s", infoType, jsonObject));
        try {
            // A null infoType makes this string switch throw NullPointerException, which the catch
            // below logs.
            switch (infoType) {
                // Listing a type here, even with an empty body, keeps it out of the default branch
                // and its mismatch log line.
                case DataType_ExtractDataStart:
                    break;
                case DataType_ExtractDataFinish:
                    break;
                case DataType_ExtractUPKFinish:
                    break;
                case DataType_OpenStartGameScreen:
                    break;
                case DataType_StartDownResource:
                    break;
                case DataType_FinishDownResource:
                    break;
                case DataType_SuccessJoinGameWorld:
                    break;
                case DataType_FinishTutorial:
                    // getString throws JSONException when a key is absent, and the outer catch
                    // logs it.
                    String roleID = jsonObject.getString("roleID");
                    String areaID = jsonObject.getString("areaID");
                    break;
                case DataType_ClickGoToGameBtn:
                    // areaID was declared in the FinishTutorial case; all cases share one block
                    // scope, so this assigns that variable without declaring it again.
                    areaID = jsonObject.getString("areaID");
                    break;
                case DataType_PrepareCreateCharacter:
                    trackStartCreateCharacterInGame();
                    break;
                case DataType_FailCreateCharacter:
                    // The code is read as text and then parsed: "2" gives 2, while "abc" throws
                    // NumberFormatException, which is caught and logged below. getString also
                    // turns a JSON number into its string form.
                    int errCode = Integer.parseInt(jsonObject.getString("errCode"));
                    trackCreateCharacterInGameFail(errCode);
                    break;
                case DataType_CreateCharacter:
                    break;
                case DataType_TrackEvent:
                    TrackEvent(jsonObject);
                    break;
                case DataType_LevelAchieved:
                    break;
                case DataType_VIPAchieved:
                    break;
                case DataType_RoleInfoData:
                    break;
                default:
                    Log.i("TTTH_SDK_LOG: ", "SendGameDataToSDK infoType dont match!");
                    break;
            }
        } catch (Exception e) {
            // Only the message is logged, without the stack trace, and the caller sees a normal
            // return.
            Log.e("TTTH_SDK_LOG: ", "SendGameDataToSDK Exception " + e.getMessage());
        }
    }

    /**
     * Stores the current time in milliseconds and the code as strings in a map, picks a label for
     * the code and logs both. For example, 2 logs "2 Names with special characters", while 7 logs
     * "7 Other error".
     */
    void trackCreateCharacterInGameFail(int errCode) {
        long timestamp = System.currentTimeMillis();
        String param = null;
        Map<String, String> properties = new HashMap<>();
        properties.put("timestamp", String.valueOf(timestamp));
        properties.put("ft_error_code", String.valueOf(errCode));
        switch (errCode) {
            case 1:
                param = "Empty Name";
                break;
            case 2:
                param = "Names with special characters";
                break;
            default:
                param = "Other error";
        }
        Log.d("TrackingFailM91VN ", errCode + " " + param);
    }


    /**
     * Stores the current time, as decimal milliseconds since the epoch, in a property map under
     * the key timestamp.
     */
    void trackStartCreateCharacterInGame() {
        long timestamp = System.currentTimeMillis();
        Map<String, String> properties = new HashMap<>();
        properties.put("timestamp", String.valueOf(timestamp));
    }

    void TrackEvent(JSONObject json){
    }

    /**
     * Builds an ArrayMap that holds a single fixed entry under the key specifiedkey.
     */
    void SensorsEvent(JSONObject json){
        ArrayMap<String, Object> result = new ArrayMap<>();
		result.put("specifiedkey", "xxxxx");
    }
}
