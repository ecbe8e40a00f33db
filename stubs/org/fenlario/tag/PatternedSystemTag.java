/* Stand-in for the server's patterned system tag: a `key::{token}` format matched against SystemTagVO rows. */
package org.fenlario.tag;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.fenlario.core.db.DatabaseFacadeImpl;
import org.fenlario.core.db.Q;
import org.fenlario.header.tag.SystemTagInventory;
import org.fenlario.header.tag.SystemTagLifeCycleListener;

public class PatternedSystemTag {
    private static final Pattern TOKEN = Pattern.compile("\\{([^{}]+)\\}");

    protected final String tagFormat;
    protected final Class resourceClass;
    private final Pattern pattern;
    private final List<String> tokenNames = new ArrayList<>();
    final List<SystemTagLifeCycleListener> listeners = new CopyOnWriteArrayList<>();

    public PatternedSystemTag(String tagFormat, Class resourceClass) {
        this.tagFormat = tagFormat;
        this.resourceClass = resourceClass;
        StringBuilder re = new StringBuilder();
        Matcher m = TOKEN.matcher(tagFormat);
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(tagFormat.substring(last, m.start()))).append("(.+?)");
            tokenNames.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(tagFormat.substring(last)));
        pattern = Pattern.compile(re.toString(), Pattern.DOTALL);
    }

    public String getTagFormat() {
        return tagFormat;
    }

    public Class getResourceClass() {
        return resourceClass;
    }

    public List<String> getTokenNames() {
        return tokenNames;
    }

    public boolean isMatch(String tag) {
        return tag != null && pattern.matcher(tag).matches();
    }

    /** The token values of tag, or null if it does not match the format. */
    public Map<String, String> getTokensByTag(String tag) {
        Matcher m = tag == null ? null : pattern.matcher(tag);
        if (m == null || !m.matches()) {
            return null;
        }
        Map<String, String> ret = new LinkedHashMap<>();
        for (int i = 0; i < tokenNames.size(); i++) {
            ret.put(tokenNames.get(i), m.group(i + 1));
        }
        return ret;
    }

    public String instantiateTag(Map tokens) {
        Matcher m = TOKEN.matcher(tagFormat);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object v = tokens.get(m.group(1));
            if (v == null) {
                throw new IllegalArgumentException(String.format("missing token[%s] of tag format[%s]", m.group(1), tagFormat));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(v.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    List<SystemTagVO> rows(String resourceUuid) {
        List<SystemTagVO> all = Q.New(SystemTagVO.class).eq(SystemTagVO_.resourceUuid, resourceUuid).list();
        return all.stream().filter(t -> isMatch(t.getTag())).collect(Collectors.toList());
    }

    public boolean hasTag(String resourceUuid) {
        return !rows(resourceUuid).isEmpty();
    }

    public boolean hasTag(String resourceUuid, Class resourceClass) {
        return hasTag(resourceUuid);
    }

    public String getTag(String resourceUuid) {
        List<SystemTagVO> r = rows(resourceUuid);
        return r.isEmpty() ? null : r.get(0).getTag();
    }

    public Map<String, String> getTokensByResourceUuid(String resourceUuid) {
        String tag = getTag(resourceUuid);
        return tag == null ? null : getTokensByTag(tag);
    }

    public String getTokenByResourceUuid(String resourceUuid, String token) {
        Map<String, String> tokens = getTokensByResourceUuid(resourceUuid);
        return tokens == null ? null : tokens.get(token);
    }

    public String getTokenByResourceUuid(String resourceUuid, Class resourceClass, String token) {
        return getTokenByResourceUuid(resourceUuid, token);
    }

    public List<SystemTagInventory> getTagInventories(String resourceUuid) {
        return rows(resourceUuid).stream().map(TagManagerImpl::toInventory).collect(Collectors.toList());
    }

    public void delete(String resourceUuid) {
        for (SystemTagVO vo : rows(resourceUuid)) {
            DatabaseFacadeImpl.get().remove(vo);
            SystemTagInventory inv = TagManagerImpl.toInventory(vo);
            listeners.forEach(l -> l.tagDeleted(inv));
        }
    }

    public SystemTagCreator newSystemTagCreator(String resourceUuid) {
        return new SystemTagCreator(this, resourceUuid);
    }

    public void installLifeCycleListener(SystemTagLifeCycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public String toString() {
        return tagFormat;
    }
}
