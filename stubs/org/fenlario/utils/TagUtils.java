/* Stand-in for the server's TagUtils: reads the token values of a tag against its `key::{token}` format. */
package org.fenlario.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagUtils {
    private static final Pattern TOKEN = Pattern.compile("\\{([^{}]+)\\}");

    /** token name -> value; empty if the tag does not have the format */
    public static Map<String, String> parse(String tagFormat, String tag) {
        Map<String, String> ret = new HashMap<>();
        if (tagFormat == null || tag == null) {
            return ret;
        }
        List<String> names = new ArrayList<>();
        StringBuilder re = new StringBuilder();
        Matcher m = TOKEN.matcher(tagFormat);
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(tagFormat.substring(last, m.start()))).append("(.*?)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(tagFormat.substring(last)));
        Matcher t = Pattern.compile(re.toString(), Pattern.DOTALL).matcher(tag);
        if (t.matches()) {
            for (int i = 0; i < names.size(); i++) {
                ret.put(names.get(i), t.group(i + 1));
            }
        }
        return ret;
    }
}
