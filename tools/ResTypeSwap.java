/*
 * Rewrites a built resource archive in place so that app ids of types 0x01 and 0x04 trade places,
 * then does the same to R sources by text and compares two R files. swap is the one id rule;
 * swapArsc and swapXml walk the binary chunks and apply it to each id field they reach, writing
 * into the ByteBuffer over the entry's bytes, so the same array, unchanged in length, is written
 * back.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Exchanges the app's resource types 0x01 and 0x04 after aapt1, which needs attr at 0x01 while the
 * app's R.java has anim there: in resources.arsc and every compiled XML of the apk, and in the
 * generated R files. Then checks that every id of the app's R.java equals the built one.
 * Usage: java ResTypeSwap.java resources.ap_ generated-r-dir app-R.java generated-app-R.java
 */
public class ResTypeSwap {

    /**
     * Only app ids whose upper half is 0x7f01 or 0x7f04 change, keeping the entry half: 0x7f010003
     * becomes 0x7f040003 and back, while 0x7f020005 or a framework id 0x01010000 pass unchanged.
     */
    static int swap(int id) {
        int type = id >>> 16;
        if (type == 0x7f01) return (id & 0xffff) | 0x7f040000;
        if (type == 0x7f04) return (id & 0xffff) | 0x7f010000;
        return id;
    }

    /** A Res_value at pos: references and attributes point at ids. */
    static void swapValue(ByteBuffer b, int pos) {
        // The type byte is at offset 3 of the value and the 4-byte data at offset 4; values of
        // other types keep their data, even when it looks like an id.
        int dataType = b.get(pos + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(pos + 4, swap(b.getInt(pos + 4)));
        }
    }

    static void swapArsc(ByteBuffer b) {
        for (int pkg = b.getShort(2); pkg < b.limit(); pkg += b.getInt(pkg + 4)) {
            if (b.getShort(pkg) != 0x0200) continue;
            // The word at offset 268 of the package chunk locates a string pool; its offset array
            // starts just past the pool header, and slots 0 and 3 are exchanged so those names
            // follow the exchanged ids.
            int pool = pkg + b.getInt(pkg + 268);
            int names = pool + b.getShort(pool + 2);
            int attr = b.getInt(names), anim = b.getInt(names + 12);
            b.putInt(names, anim).putInt(names + 12, attr);
            b.putInt(pool + 16, b.getInt(pool + 16) & ~1);
            for (int c = pkg + b.getShort(pkg + 2); c < pkg + b.getInt(pkg + 4); c += b.getInt(c + 4)) {
                int type = b.getShort(c);
                if (type != 0x0201 && type != 0x0202) continue;
                // Chunks of both types carry the type id byte at offset 8, so 1 becomes 4 and 4
                // becomes 1 in both; only 0x0201 chunks go on to have their entries rewritten.
                int id = b.get(c + 8);
                b.put(c + 8, (byte) (id == 1 ? 4 : id == 4 ? 1 : id));
                if (type == 0x0202) continue;
                int count = b.getInt(c + 12), entries = c + b.getInt(c + 16);
                for (int i = 0; i < count; i++) {
                    int offset = b.getInt(c + b.getShort(c + 2) + 4 * i);
                    // -1 marks an index with no entry, which has nothing to rewrite.
                    if (offset == -1) continue;
                    int e = entries + offset;
                    // With bit 0 of the entry flags clear, one value follows the entry header,
                    // whose size is its first short. With the bit set, +8 holds a parent id and
                    // +12 counts 12-byte items, each a name id followed by a value, so both halves
                    // of every item are swapped.
                    if ((b.getShort(e + 2) & 1) == 0) {
                        swapValue(b, e + b.getShort(e));
                        continue;
                    }
                    b.putInt(e + 8, swap(b.getInt(e + 8)));
                    for (int m = 0, map = e + b.getShort(e); m < b.getInt(e + 12); m++, map += 12) {
                        b.putInt(map, swap(b.getInt(map)));
                        swapValue(b, map + 4);
                    }
                }
            }
        }
    }

    static void swapXml(ByteBuffer b) {
        for (int c = b.getShort(2); c < b.limit(); c += b.getInt(c + 4)) {
            int type = b.getShort(c);
            // A 0x0180 chunk is a run of ids from its header end to its end. In a 0x0102 chunk the
            // extension gives at offsets 8, 10 and 12 the start, size and count of attributes,
            // each holding a value 12 bytes in.
            if (type == 0x0180) {
                for (int p = c + b.getShort(c + 2); p < c + b.getInt(c + 4); p += 4) b.putInt(p, swap(b.getInt(p)));
            } else if (type == 0x0102) {
                int ext = c + b.getShort(c + 2);
                int size = b.getShort(ext + 10), count = b.getShort(ext + 12);
                for (int a = 0, at = ext + b.getShort(ext + 8); a < count; a++, at += size) swapValue(b, at + 12);
            } else if (type == 0x0104) {
                swapValue(b, c + 20);
            }
        }
    }

    /**
     * A class match sets the current type, and each int field after it is keyed type.name; int[]
     * fields don't match, since a bracket follows int. A repeated key keeps its last value.
     */
    static Map<String, Integer> ids(String rJava) {
        Map<String, Integer> ids = new HashMap<>();
        String type = null;
        Matcher m = Pattern.compile("class (\\w+)|int (\\w+) ?= ?(0x\\p{XDigit}+|\\d+);").matcher(rJava);
        while (m.find()) {
            if (m.group(1) != null) type = m.group(1);
            else ids.put(type + "." + m.group(2), Integer.decode(m.group(3)));
        }
        return ids;
    }

    public static void main(String[] args) throws IOException {
        Path apk = Path.of(args[0]), swapped = Path.of(args[0] + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(swapped))) {
            for (ZipEntry entry : in.stream().collect(Collectors.toList())) {
                byte[] data = in.getInputStream(entry).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (entry.getName().equals("resources.arsc")) swapArsc(b);
                else if (entry.getName().endsWith(".xml") && data.length > 8 && b.getInt(0) == 0x00080003) swapXml(b);
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setMethod(entry.getMethod());
                // ZipOutputStream throws unless a STORED entry has its sizes and CRC before it is
                // written; deflated entries are recompressed and get these computed.
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(swapped, apk, java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        // Literals like 0x7f010003 become 0x7f040003 and back; only the lower-case prefix 0x7f0
        // matches.
        Pattern literal = Pattern.compile("0x7f0([14])(\\p{XDigit}{4})");
        List<Path> rFiles;
        try (Stream<Path> walk = Files.walk(Path.of(args[1]))) {
            rFiles = walk.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList());
        }
        for (Path r : rFiles) {
            Files.writeString(r, literal.matcher(Files.readString(r)).replaceAll(m -> "0x7f0" + (m.group(1).equals("1") ? "4" : "1") + m.group(2)));
        }
        // This file is read after the rewrite above, so if it lies under the R directory its ids
        // are already exchanged. Names found in only one file are not compared.
        Map<String, Integer> builtIds = ids(Files.readString(Path.of(args[3])));
        int wrong = 0;
        for (Map.Entry<String, Integer> id : ids(Files.readString(Path.of(args[2]))).entrySet()) {
            Integer actual = builtIds.get(id.getKey());
            if (actual != null && !actual.equals(id.getValue())) {
                System.err.printf("R.%s is 0x%08x in R.java but 0x%08x in the resources%n", id.getKey(), id.getValue(), actual);
                wrong++;
            }
        }
        if (wrong > 0) System.exit(1);
    }
}
