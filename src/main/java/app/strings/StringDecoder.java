package app.strings;

public class StringDecoder {
    public static final String[] charTable = new String[]{""};

    public static final String[] indexTable = new String[]{
            "",
            "",
            "",
    };

    public static final String[] offsetTable = new String[]{""};

    /**
     * Rebuilds the string with the given index. Two consecutive 32-bit offsets from the
     * offset table give the range of entries in the index table, each of which points
     * to one character in the character table.
     */
    public static String decode(int index) {
        int chunk = (index / 4096);
        int of = index % 4096;
        int chunk2 = (index + 1) / 4096;
        int of2 = (index + 1) % 4096;
        String ch1 = offsetTable[chunk];
        String ch2 = offsetTable[chunk2];
        // Tables without an entry for this index hold no string for it: the empty one.
        if (ch1.length() < of * 2 + 2 || ch2.length() < of2 * 2 + 2) {
            return "";
        }
        int offset = (((int) ch1.charAt(of * 2)) & 0xFFFF) | ((ch1.charAt(of * 2 + 1) & 0xFFFF) << 16);
        int offset2 = ((int) ch2.charAt(of2 * 2)) | (ch2.charAt(of2 * 2 + 1) << 16);
        int diff = offset2 - offset;
        char[] chars = new char[diff];
        for (int i = 0; i < diff; i++) {
            int abs = offset + i;
            int id = ((int) indexTable[abs / 8192].charAt(abs % 8192)) & 0xFFFF;
            char strChar = charTable[id / 8192].charAt(id % 8192);
            chars[i] = strChar;
        }
        return new String(chars);
    }
}
