package com.baidu.mobads.action.d;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为及相关字段的校验
 */
public class ActionValidator {
    /**
     * The first character is a letter, followed by at most 254 letters, digits or underscores, so
     * 1 to 255 characters in all. For example, "a1_b" matches, while "1ab", "a-b" and any
     * 256-character name fail.
     */
    private static final Pattern namePattern = Pattern.compile("^([a-zA-Z][a-zA-Z\\d_]{0,254})$", Pattern.CASE_INSENSITIVE);

    /**
     * 判断是否是合法的actionType
     *
     * @param actionType 行为名称
     * @return 是否是合法值
     */
    public static boolean isValidActionType(String actionType) {
        // Null and empty are rejected before the regex runs.
        if (StringUtil.isEmpty(actionType)) {
            Logger.warn("在logEvent方法中，actionType参数不能为空！");
            return false;
        }

        Matcher matcher = namePattern.matcher(actionType);
        if (!matcher.matches()) {
            Logger.warn("在logEvent方法中，actionType参数只能包含字母、数字和下划线，且只能以字母开头，长度不能超过255个字符！");
            return false;
        }

        return true;
    }

    /**
     * 判断参数actionParams是否有效
     *
     * @param actionParams 行为及相关参数
     * @return 是否有效
     */
    public static boolean isValidActionParams(JSONObject actionParams) {
        // A null parameter object has nothing to check, so it counts as valid.
        if (actionParams == null) {
            return true;
        }

        // Checking stops at the first bad key or value, with one warning, and returns false.
        Iterator<String> keyIt = actionParams.keys();
        while (keyIt.hasNext()) {
            String key = keyIt.next();
            if (StringUtil.isEmpty(key)) {
                Logger.warn("在logAction方法中，actionParam参数的key不能为空！");
                return false;
            }

            Matcher matcher = namePattern.matcher(key);
            if (!matcher.matches()) {
                Logger.warn("在logAction方法中，actionParam参数的key只能包含字母、数字和下划线，且不能以数字开头，" +
                        "长度不能超过255个字符！");
                return false;
            }

            try {
                Object value = actionParams.get(key);
                // JSONObject values and JSONObject.NULL fail this check.
                if (!(value instanceof String) && !(value instanceof Number)
                        && !(value instanceof Boolean) && !(value instanceof JSONArray)) {
                    String errMsg = StringUtil.format("在logAction方法中，actionParam参数的value必须是String/Number/Boolean/JSONArray中的" +
                            "一种！[key=%s, value=%s]", key, value.toString());
                    Logger.warn(errMsg);
                    return false;
                }

                // Array elements must be scalars, so nested arrays or objects are rejected. An
                // empty array passes.
                if (value instanceof JSONArray) {
                    JSONArray arrayValue = (JSONArray) value;
                    for (int idx = 0; idx < arrayValue.length(); ++idx) {
                        Object item = arrayValue.get(idx);
                        if (!(item instanceof String) && !(item instanceof Number) && !(item instanceof Boolean)) {
                            String errMsg = StringUtil.format("在logAction方法中，如果actionParam参数中的某个元素的value是JSONArray，" +
                                    "那么这个JSONArray中的每个元素必须是String/Number/Boolean中的一种！[key=%s, value=%s, %n" +
                                    "value的第%d个元素为%s]", key, value.toString(), idx, item.toString());
                            Logger.warn(errMsg);
                            return false;
                        }
                    }

                    // value是数组，并且元素的个数不少于2个时，所有元素类型必须与第一个相同
                    if (arrayValue.length() >= 2) {
                        Object firstElement = arrayValue.get(0);
                        for (int idx = 1; idx < arrayValue.length(); ++idx) {
                            Object item = arrayValue.get(idx);
                            // An item passes only if it and the first element are both String,
                            // both Number or both Boolean. Integer and Double are both Number, so
                            // [1, 2.5] passes while [1, "2"] fails.
                            if (!(item instanceof String) || !(firstElement instanceof String)) {
                                if (!(item instanceof Number) || !(firstElement instanceof Number)) {
                                    if (!(item instanceof Boolean) || !(firstElement instanceof Boolean)) {
                                        Logger.warn("在logEvent方法中，如果actionParam参数中的某个元素的value是JSONArray，" +
                                                "那么这个JSONArray中所有元素的类型必须是同一种！");
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                Logger.warn(StringUtil.format("Unexpected action param key. [key='%s']", key));
                return false;
            }
        }

        return true;
    }

    /**
     * 标准化行为类型名称，将ACTIVATE_APP换为START_APP
     *
     * @param actionType 行为名称
     * @return 标准化之后的名称
     */
    public static String normalizeActionType(String actionType) {
        // Only the exact, case-sensitive "ACTIVATE_APP" is rewritten. Null and every other value
        // are returned unchanged.
        if ("ACTIVATE_APP".equals(actionType)) {
            Logger.info("如果您想统计App的激活行为，只需要在调用logEvent方法时传入START_APP参数，SDK会自动" +
                    "识别本次行为是激活还是启动行为，并进行上报。");
            return "START_APP";
        }

        return actionType;
    }

    /**
     * 当前的行为是否是启动（激活）行为
     *
     * @param actionType 行为名称
     * @return 是否是启动（激活）行为
     */
    public static boolean isStartApp(String actionType) {
        // Null-safe, and only an exact match counts.
        return "START_APP".equals(actionType);
    }
}
