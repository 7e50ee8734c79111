/*
 * Copies the jar named by the first argument into the path named by the second, entry by entry. In
 * each .class entry it rewrites the UTF-8 constants of the constant pool through MAP. The pool
 * keeps its entry count and every index, so everything after it is copied byte for byte.
 */
import java.io.*;
import java.util.zip.*;

/** Moves a library jar built on the old support library over to AndroidX: rewrites the class names in each class file's constant pool. */
public class Jetify {
    /**
     * The pairs are applied in order and each replaces every occurrence, so a specific class must
     * come before its package prefix. If the view prefix came first,
     * android/support/v4/view/ViewPager would become androidx/core/view/ViewPager. No replacement
     * text contains a later key.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/util/", "androidx/collection/"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v7/widget/", "androidx/recyclerview/widget/"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    };

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(e.getName().endsWith(".class") ? rewrite(data) : data);
            }
        }
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The stored count is one more than the number of entries, and index 0 is unused, so the
        // slots run from 1 to count - 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    String s = in.readUTF();
                    // This is plain substring replacement, so descriptors such as
                    // Landroid/support/v4/view/ViewPager; are rewritten as well.
                    for (String[] m : MAP) s = s.replace(m[0], m[1]);
                    out.writeUTF(s);
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // Long and double constants take two pool slots, so the index skips the next slot.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                // The remaining tags (integer, float, field and method references, name-and-type,
                // dynamic, invokedynamic) each carry four bytes.
                default:
                    out.writeInt(in.readInt());
            }
        }
        // Access flags, fields, methods and attributes refer to the pool only by index, so they
        // are copied unchanged.
        in.transferTo(out);
        return bytes.toByteArray();
    }
}
