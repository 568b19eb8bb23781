/*
 * Stores decision items as JSON strings in the private "user" SharedPreferences. "dd_db" holds an
 * array of all saved items and "chose" holds the single item picked as current. Each item is an
 * object with "id" taken from the timestamp, "title", "repeate" taken from enabled, and a "data"
 * array of tags, and the loaders rebuild ItemBean objects from the same keys. Each storage method
 * reads the stored string, changes it in memory, writes it back with commit, and swallows any
 * exception. rotatePoint is a separate geometry helper.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.dice.view.ItemBean;
import org.json.JSONArray;
import org.json.JSONObject;

public class ItemStore {

    public static ItemBean loadChoice(Context context) {
        ItemBean choice = new ItemBean();
        SharedPreferences share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // With nothing saved, a built-in default with a title and seven tags is returned. The
        // stored "id" is never read back, so timestamp stays at ItemBean's default.
        String str = share.getString("chose", null);
        try {
            if (str == null) {
                choice.title = "聚餐吃什么";
                choice.tags = new ArrayList<String>();
                choice.tags.add("日本料理");
                choice.tags.add("海底捞");
                choice.tags.add("泰国菜");
                choice.tags.add("烤鱼");
                choice.tags.add("韩式烤肉");
                choice.tags.add("麻辣烫");
                choice.tags.add("自助餐");
            } else {
                JSONObject js = new JSONObject(str);
                choice.title = js.getString("title");
                // If a key is missing here, the exception is dropped and the fields set before it
                // are kept. For example, a missing "repeate" returns the stored title with tags
                // left unset.
                choice.enabled = js.getBoolean("repeate");
                choice.tags = new ArrayList<>();
                JSONArray jsonArray = js.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    choice.tags.add(jsonArray.get(i) + "");
                }
            }
        } catch (Exception e) {
        }
        return choice;
    }

    /**
     * 保存默认
     */
    public static void saveChoice(Context context, ItemBean item) {
        SharedPreferences share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        try {
            JSONObject js = new JSONObject();
            js.put("id", item.timestamp);
            js.put("title", item.title);
            js.put("repeate", item.enabled);
            JSONArray jsonArray = new JSONArray();
            // The array is attached before it is filled. The tags still appear in the output
            // because the object keeps the same array instance and toString runs after the loop.
            js.put("data", jsonArray);
            for (String tag : item.tags) {
                jsonArray.put(tag);
            }
            share.edit().putString("chose", js.toString()).commit();
        } catch (Exception e) {
        }
    }

    /**
     * 加载列表
     */
    public static List<ItemBean> loadItems(Context context) {
        SharedPreferences share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String str = share.getString("dd_db", "[]");
        List<ItemBean> itemList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.getJSONObject(i);
                ItemBean item = new ItemBean();
                // The opt getters fall back to 0, "" and false for missing keys. getJSONArray
                // below throws when "data" is absent, which ends the loop, and the items parsed so
                // far are still returned.
                item.timestamp = js.optLong("id");
                item.title = js.optString("title");
                item.enabled = js.optBoolean("repeate");
                item.tags = new ArrayList<>();
                JSONArray jsonArray = js.getJSONArray("data");
                for (int j = 0; j < jsonArray.length(); j++) {
                    item.tags.add(jsonArray.get(j) + "");
                }
                itemList.add(item);
            }
        } catch (Exception e) {
            Log.i("wo", e.toString());
        }
        return itemList;
    }

    public static void saveItem(Context context, ItemBean bean) {
        SharedPreferences share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String str = share.getString("dd_db", "[]");
        try {
            JSONArray array = new JSONArray(str);
            // Both an empty store and an id with no match append the same newly built object.
            if (array.length() == 0) {
                JSONObject js = new JSONObject();
                js.put("id", bean.timestamp);
                js.put("title", bean.title);
                js.put("repeate", bean.enabled);
                JSONArray jsonArray = new JSONArray();
                js.put("data", jsonArray);
                for (String tag : bean.tags) {
                    jsonArray.put(tag);
                }
                array.put(js);
            } else {
                boolean hasData = false;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject js = array.getJSONObject(i);
                    // Entries are matched by "id" against the bean's timestamp. The first match is
                    // updated in place and the loop stops, so later entries with the same id stay
                    // unchanged. For example, with stored ids [5, 7], saving timestamp 7 rewrites
                    // the second entry while saving 9 appends a third.
                    if (js.optLong("id") != bean.timestamp)
                        continue;
                    hasData = true;
                    js.put("title", bean.title);
                    js.put("repeate", bean.enabled);
                    JSONArray jsonArray = new JSONArray();
                    js.put("data", jsonArray);
                    for (String tag : bean.tags) {
                        jsonArray.put(tag);
                    }
                    break;
                }
                if (!hasData) {
                    JSONObject js = new JSONObject();
                    js.put("id", bean.timestamp);
                    js.put("title", bean.title);
                    js.put("repeate", bean.enabled);
                    JSONArray jsonArray = new JSONArray();
                    js.put("data", jsonArray);
                    for (String tag : bean.tags) {
                        jsonArray.put(tag);
                    }
                    array.put(js);
                }
            }
            Log.i("wo", "save:" + array.toString());
            // The whole array is rewritten on every save, so the cost grows with the number of
            // stored items.
            share.edit().putString("dd_db", array.toString()).commit();
        } catch (Exception e) {

        }
    }

    public static void deleteItem(Context context, long timestamp) {
        SharedPreferences share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String str = share.getString("dd_db", "[]");
        try {
            JSONArray array = new JSONArray(str);
            // An empty stored array writes nothing.
            if (array.length() > 0) {
                // Builds a filtered copy rather than removing in place, keeping every entry whose
                // id differs. getLong throws on an entry without "id", and the catch then skips
                // the write, leaving storage unchanged.
                JSONArray remaining = new JSONArray("[]");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject js = array.getJSONObject(i);
                    if (js.getLong("id") != timestamp) {
                        remaining.put(js);
                    }
                }
                Log.i("wo", "delete:" + remaining.toString());
                share.edit().putString("dd_db", remaining.toString()).commit();
            }
        } catch (Exception e) {

        }
    }


    // Rotates the given point in place around (xCenter, yCenter) by angle degrees.
    public static PointF rotatePoint(PointF point, float xCenter, float yCenter, float angle) {
        // The original coordinates are captured first because the y formula still needs the x
        // value from before point.x is overwritten.
        float x0 = point.x, y0 = point.y;
        float sinAngle = (float) Math.sin(Math.toRadians(angle));
        float cosAngle = (float) Math.cos(Math.toRadians(angle));

        // This is a 2D rotation about the center. For example, (1, 0) about (0, 0) by 90 gives
        // about (0, 1), which on a y-down screen looks clockwise. The passed point itself is
        // changed and returned.
        point.x = xCenter + (x0 - xCenter) * cosAngle - (y0 - yCenter) * sinAngle;
        point.y = yCenter + (y0 - yCenter) * cosAngle + (x0 - xCenter) * sinAngle;
        return point;
    }
}
