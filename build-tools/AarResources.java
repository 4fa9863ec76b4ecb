/*
 * Runs as a build step that unpacks each AAR under target/aar/main and target/aar/test and copies
 * their class files into the matching classes folder. Only main-scope AARs then pass their patched
 * res folders to aapt, along with the app's own resources. aapt builds the resource table and the
 * app's R, and writes a merged R.txt. Each library package then gets an R class whose fields take
 * their values from that merged table. Helper methods handle unzipping, resource rewriting, symbol
 * parsing and deleting folders.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
 * target/aar/{main,test}, puts their classes on the class path, makes the app's resource table and R with
 * aapt, and writes an R class for every library package. Usage: AarResources basedir target aapt framework-res.apk
 */
public class AarResources {
    static final String APP_PACKAGE = "com.obrilia.videodownloaderforfacebook";

    /**
     * Arguments are read by position: basedir, target folder, aapt executable and framework
     * resource APK. The aapt run below needs every AAR's res folder collected first.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String aapt = args[2], framework = args[3];
        Path unpacked = target.resolve("aar-unpacked");
        List<Path> resDirs = new ArrayList<>();
        // Keyed by manifest package and sorted by the TreeMap, so several AARs declaring the same
        // package feed one R class.
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        for (String scope : new String[] {"main", "test"}) {
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            Files.createDirectories(classes);
            Path dir = target.resolve("aar").resolve(scope);
            // A scope with no AAR folder is skipped, but its classes folder has still been
            // created.
            if (!Files.isDirectory(dir)) continue;
            List<Path> aars;
            // AARs are handled in name order, so when two jars hold the same class path, the one
            // unpacked later overwrites the earlier.
            try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : aars) {
                // The unpack folder is the AAR file name minus ".aar", under a folder per scope.
                Path out = unpacked.resolve(scope).resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                // Clearing the unpack folder first keeps files from an earlier run out of the
                // resources given to aapt.
                deleteTree(out);
                unzip(aar, out);
                Path jar = out.resolve("classes.jar");
                if (Files.exists(jar)) unzip(jar, classes);
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                    for (Path lib : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(lib, classes);
                }
                // Test AARs contribute only classes; their resources and symbols are not used.
                if (!scope.equals("main")) continue;
                Path res = out.resolve("res");
                // A res folder holding no regular file at any depth is skipped. Others are patched
                // in place before aapt reads them.
                if (Files.isDirectory(res) && hasFiles(res)) { fixResources(res); resDirs.add(res); }
                Path rTxt = out.resolve("R.txt");
                String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                // A library is left out of R generation when its manifest is missing, declares no
                // package, or its R.txt is absent or empty.
                if (pkg != null && Files.exists(rTxt) && Files.size(rTxt) > 0)
                    rTxtByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rTxt);
            }
        }
        Path rDir = target.resolve("generated-sources/r"), symbols = target.resolve("r-symbols");
        // The R output folder is wiped so R classes of libraries no longer present do not remain.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--no-crunch", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "--custom-package", APP_PACKAGE, "-J", rDir.toString(), "--output-text-symbols", symbols.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-S", base.resolve("src/main/res").toString()));
        // Each library res folder is added as another -S after the app's own, in AAR name order.
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit stops the build before any library R is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // aapt writes R.txt into the symbols folder because of --output-text-symbols; its values
        // are the ones every library R uses.
        Map<String, String> merged = readSymbols(symbols.resolve("R.txt"));
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
            // The app's package is skipped because aapt already wrote its R through
            // --custom-package.
            if (e.getKey().equals(APP_PACKAGE)) continue;
            Map<String, String> lib = new TreeMap<>();
            // Only the library's symbol names matter here; the values come from the merged table
            // in writeR.
            for (Path rTxt : e.getValue()) lib.putAll(readSymbols(rTxt));
            writeR(rDir, e.getKey(), lib.keySet(), merged);
        }
    }

    /** Rewrites, in the unpacked copy, what aapt 1 rejects in newer library resources. */
    static void fixResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), "UTF-8"), fixed;
            // A parent folder named values or values-qualifier, such as values-v21, gets the
            // values-file rewrites; every other folder, such as layout, gets the id-reference
            // rewrite.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // Both forms of id declaration become <item type="id">. An attr on an android:
                // name loses its format in either attribute order, e.g. <attr
                // name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>.
                fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            } else {
                // A reference such as "@id/title" becomes "@+id/title", so the id is declared
                // where it is used.
                fixed = text.replace("\"@id/", "\"@+id/");
            }
            // Files are rewritten only when a replacement changed something.
            if (!fixed.equals(text)) Files.write(f, fixed.getBytes("UTF-8"));
        }
    }

    /** Symbol "type name" to its value, in R.txt's own form ("0x7f010000" or "{ 0x.., 0x.. }"). */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> symbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // The limit of 4 keeps a styleable array such as "int[] styleable Foo { 0x1, 0x2 }"
            // whole: the key becomes "int[] styleable Foo" and the value "{ 0x1, 0x2 }". Lines
            // with fewer than four parts are dropped.
            String[] parts = line.trim().split(" ", 4);
            if (parts.length == 4) symbols.put(parts[0] + " " + parts[1] + " " + parts[2], parts[3]);
        }
        return symbols;
    }

    /**
     * Writes one R class in which only symbols the library lists and the merged table also holds
     * become fields. Their values come from the merged table, so library ids match the app's
     * resource table.
     */
    static void writeR(Path rDir, String pkg, Set<String> wanted, Map<String, String> merged) throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        for (String key : wanted) {
            String value = merged.get(key);
            if (value == null) continue;
            String[] k = key.split(" ");
            // Fields are grouped by resource type into nested classes sorted by type name. With
            // value "{ 0x1 }", key "int[] styleable Foo" becomes "public static final int[] Foo =
            // new int[] { 0x1 };" in class styleable.
            byType.computeIfAbsent(k[1], t -> new StringBuilder()).append("    public static final ").append(k[0]).append(' ')
                    .append(k[2]).append(" = ").append(k[0].equals("int[]") ? "new int[] " : "").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet())
            java.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        java.append("}\n");
        // The file goes under the package path, e.g. a.b becomes rDir/a/b/R.java.
        Path file = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.write(file, java.toString().getBytes("UTF-8"));
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The first package="..." anywhere in the manifest text wins. The method returns null when
        // the file is missing or has no match.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        return m.find() ? m.group(1) : null;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because parent folders are created per file.
                // module-info.class is never copied into the class folders.
                if (e.isDirectory() || e.getName().endsWith("module-info.class")) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path lands outside dest is skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                byte[] data = in.readAllBytes();
                // Files.write replaces an existing file. Only .class bytes pass through jetify.
                Files.write(out, e.getName().endsWith(".class") ? jetify(data) : data);
            }
        }
    }

    /**
     * What the Android build's Jetifier does for the support-library appcompat names that JiaoZi 6.x still
     * uses: android.support.v7.app/view become androidx.appcompat.app/view (same length, so the class stays valid).
     */
    static byte[] jetify(byte[] data) {
        // ISO-8859-1 maps each byte to one char and back, so bytes outside the replaced names come
        // out unchanged.
        String s = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
        return s.replace("android/support/v7/app/", "androidx/appcompat/app/").replace("android/support/v7/view/", "androidx/appcompat/view/")
                .getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path's children before it, so every folder is empty when it
            // is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
