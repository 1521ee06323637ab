package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One Java annotation to be generated: its fully qualified type, the group (specification) it
 * belongs to, and its members in the order they were added. A member value is Java source text
 * (a String), a nested AnnotationModel, or an array of them.
 * <p>
 * Two models are equal when they have the same annotation type, since an element carries an
 * annotation type at most once; a set of models therefore keeps one per type, and members can
 * change while the model sits in a set.
 */
public class AnnotationModel implements Cloneable {
    private String annotationType;
    private String groupName;
    private Map<String, Object> members;

    public AnnotationModel(String annotationType, String groupName) {
        this.annotationType = annotationType;
        this.groupName = groupName;
        this.members = new LinkedHashMap<String, Object>();
    }

    public String getAnnotationType() {
        return annotationType;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Sets a member to a value used as is; a member set again keeps its place and takes the new
     * value.
     */
    public void addMember(String name, Object value) {
        members.put(name, value);
    }

    /**
     * Sets a member to a string literal made from the value. A null value sets nothing.
     */
    public void addStringMember(String name, String value) {
        if (value == null) {
            return;
        }
        // Example: the value a"b is stored as the literal "a\"b", quotes included.
        members.put(name, quote(value));
    }

    /**
     * Like addStringMember(name, value), but nothing is set when the value equals the annotation's
     * default, since that member can be left out.
     */
    public void addStringMember(String name, String value, String defaultValue) {
        // A null default never equals a non-null value, so with a null default this acts like the
        // two-argument form.
        if (value == null || value.equals(defaultValue)) {
            return;
        }
        addStringMember(name, value);
    }

    /**
     * Returns null when the member is not set.
     */
    public Object getMemberValue(String name) {
        return members.get(name);
    }

    /**
     * Returns the live key set, in the order the members were added.
     */
    public Set<String> getMemberNames() {
        // Removing a name from this set removes that member from the model.
        return members.keySet();
    }

    /**
     * The copy has its own member map, so members added to it do not show in this model; nested
     * models are shared.
     */
    @Override
    public AnnotationModel clone() {
        try {
            // super.clone copies the field references; without the new map the copy and the
            // original would share one member map.
            AnnotationModel copy = (AnnotationModel)super.clone();
            copy.members = new LinkedHashMap<String, Object>(this.members);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; wrapped so clone needs no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnnotationModel)) {
            return false;
        }
        String otherType = ((AnnotationModel)o).annotationType;
        // A null type equals only another null type.
        return annotationType == null ? otherType == null : annotationType.equals(otherType);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares; a null type hashes to 0.
        return annotationType == null ? 0 : annotationType.hashCode();
    }

    private static String quote(String value) {
        // Capacity covers the two quotes; each escape grows the builder past it.
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Only the quote and the backslash get a backslash; every other character is copied
            // unchanged, so a\b becomes "a\\b".
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        sb.append('"');
        return sb.toString();
    }
}
