/*
 * Builds the resource package so that resource ids agree with the checked-in R.java. main reads
 * R.java into a type-to-name-to-value map, replaces the copy of res under the build directory,
 * collects which names that copy defines, and writes ids.xml and public.xml into it. It then runs
 * aapt on the copy, reads back the R.java aapt generates, and fails if any id differs. The order
 * matters: the copy must exist before defined scans it and before the two values files are
 * written. The mismatch check reuses the map read from R.java at the start.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: packages src/main/res with Debian's aapt so that every resource keeps the id R.java gives it.
 * Writes values/public.xml (each resource res defines, pinned to R.java's value) and values/ids.xml (each R.id)
 * into a copy of res, runs aapt, checks aapt's own R against R.java and writes Robolectric's test_config.properties.
 * Usage: java build/AaptResources.java BASEDIR [BUILDDIR]
 */
public class AaptResources {
	/**
	 * Matches one int constant line, with its name in group 1 and its hex or decimal literal in
	 * group 2; "int[]" members do not match because "int" must be followed by a space.
	 */
	static final Pattern MEMBER = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
	/**
	 * A nested "public static final class" line starts a new resource type in readR; the outer
	 * "public final class R" line does not match.
	 */
	static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
	/**
	 * Matches an opening values tag that has a name attribute; group 1 is the tag, group 2 the
	 * name and group 3 the rest of the attributes, and the attribute part may run across lines.
	 */
	static final Pattern NAMED = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|attr|integer|bool|item|plurals)\\s[^>]*?\\bname=\"([^\"]+)\"([^>]*)>?");

	public static void main(String[] args) throws Exception {
		// With no arguments the base is the current directory and the build directory is
		// base/target.
		Path base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath();
		Path target = args.length > 1 ? Paths.get(args[1]).toAbsolutePath() : base.resolve("target");
		Map<String, Map<String, Integer>> r = readR(base.resolve("src/main/java/com/meltenex/warmhome/R.java"));
		Path res = target.resolve("res");
		// The old copy is deleted first, so a file removed from src/main/res is not packaged from
		// an earlier run.
		deleteTree(res);
		copyTree(base.resolve("src/main/res"), res);
		// This runs before ids.xml and public.xml are written, so it sees only what the source res
		// defines.
		Map<String, Map<String, Boolean>> defined = defined(res);
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		// Each R.id name gets its own id item and is marked as defined, so that the next loop pins
		// it as well.
		for (String id : r.get("id").keySet()) {
			ids.append("    <item type=\"id\" name=\"").append(id).append("\" />\n");
			defined.computeIfAbsent("id", k -> new TreeMap<>()).put(id, true);
		}
		Files.createDirectories(res.resolve("values"));
		Files.write(res.resolve("values/ids.xml"), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		// R.java entries whose name the copied res does not define are left out of public.xml; a
		// decimal value such as 2131034113 is written as id="0x7f050001".
		for (Map.Entry<String, Map<String, Integer>> type : r.entrySet()) {
			Map<String, Boolean> names = defined.getOrDefault(type.getKey(), new TreeMap<>());
			for (Map.Entry<String, Integer> e : type.getValue().entrySet()) {
				if (names.containsKey(e.getKey())) {
					pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", type.getKey(), e.getKey(), e.getValue()));
				}
			}
		}
		Files.write(res.resolve("values/public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
		// Cleared so that a stale R.java from an earlier run cannot be read at the check below.
		Path gen = target.resolve("aapt-r");
		deleteTree(gen);
		Files.createDirectories(gen);
		Path apk = target.resolve("resources.ap_");
		Path assets = base.resolve("src/main/assets");
		// -I supplies the framework's android: resources, -F names the output package and -J is
		// where aapt writes its R.java.
		List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
				"-S", res.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString(), "-J", gen.toString()));
		// Assets are passed only when the folder exists.
		if (Files.isDirectory(assets)) {
			cmd.add("-A");
			cmd.add(assets.toString());
		}
		// inheritIO sends aapt's messages straight to this process's console.
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("aapt failed");
		}
		Path builtR = gen.resolve("com/meltenex/warmhome/R.java");
		// aapt writes R.java under the package's folder path; the root of gen is the fallback.
		Map<String, Map<String, Integer>> built = readR(Files.exists(builtR) ? builtR : gen.resolve("R.java"));
		int wrong = 0;
		// Only names present in both maps are compared, so a name missing from either side is not
		// counted as wrong.
		for (Map.Entry<String, Map<String, Integer>> type : built.entrySet()) {
			Map<String, Integer> given = r.getOrDefault(type.getKey(), Map.of());
			for (Map.Entry<String, Integer> e : type.getValue().entrySet()) {
				Integer want = given.get(e.getKey());
				if (want != null && !want.equals(e.getValue())) {
					System.err.printf("R mismatch: %s.%s is 0x%08x in R.java, 0x%08x in aapt's R%n", type.getKey(), e.getKey(), want, e.getValue());
					wrong++;
				}
			}
		}
		if (wrong > 0) {
			throw new IllegalStateException(wrong + " resource ids differ from R.java");
		}
		// Placed under test-classes so that Robolectric finds it on the test classpath.
		Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
		Files.createDirectories(config.getParent());
		String props = "android_resource_apk=" + apk + "\n"
				+ "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
				+ "android_merged_assets=" + assets + "\n"
				+ "android_custom_package=com.meltenex.warmhome\n";
		Files.write(config, props.getBytes(StandardCharsets.UTF_8));
	}

	/** type -> name -> value of each int member of an R.java (styleable indexes left out). */
	static Map<String, Map<String, Integer>> readR(Path file) throws Exception {
		// LinkedHashMap keeps R.java's order, and type stays null until the first nested class, so
		// members before it are skipped.
		Map<String, Map<String, Integer>> r = new LinkedHashMap<>();
		String type = null;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			Matcher c = CLASS.matcher(line);
			if (c.find()) {
				type = c.group(1);
				continue;
			}
			Matcher m = MEMBER.matcher(line);
			// Styleable entries are attribute indexes within an array, not resource ids, so they
			// are skipped.
			if (type != null && !type.equals("styleable") && m.find()) {
				// Long.decode accepts both literal forms, and the int cast wraps large hex values,
				// for example 0x80000000 to -2147483648.
				r.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(m.group(1), (int) Long.decode(m.group(2)).longValue());
			}
		}
		return r;
	}

	/** type -> names that the res folder defines. */
	static Map<String, Map<String, Boolean>> defined(Path res) throws Exception {
		// A name defined twice, in several qualifier folders or files, collapses into one entry.
		Map<String, Map<String, Boolean>> d = new TreeMap<>();
		try (Stream<Path> files = Files.walk(res)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// The qualifier is dropped from the folder name, so drawable-hdpi counts as
				// drawable and values-zh as values.
				String dir = f.getParent().getFileName().toString().split("-")[0];
				String name = f.getFileName().toString();
				if (!dir.equals("values")) {
					// The name ends at the first dot, so icon.9.png gives icon.
					put(d, dir, name.substring(0, name.indexOf('.')));
					if (dir.equals("layout") || dir.equals("menu")) {
						// An id created with @+id in a layout or menu counts as a defined id.
						Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(Files.readString(f));
						while (m.find()) {
							put(d, "id", m.group(1));
						}
					}
					continue;
				}
				Matcher m = NAMED.matcher(Files.readString(f));
				while (m.find()) {
					String tag = m.group(1);
					// string-array and integer-array are both the array type, as in R.java.
					String type = tag.endsWith("array") ? "array" : tag;
					// An item counts only when its own tag carries a type attribute, as in an id
					// item; items inside styles or plurals have none and are skipped.
					if (tag.equals("item")) {
						Matcher t = Pattern.compile("type=\"(\\w+)\"").matcher(m.group(0));
						if (!t.find()) {
							continue;
						}
						type = t.group(1);
					}
					// Dots become underscores to match R.java, so Theme.App gives Theme_App.
					put(d, type, m.group(2).replace('.', '_'));
				}
			}
		}
		return d;
	}

	/**
	 * Marks a name as defined under its type and creates the type's map on first use.
	 */
	static void put(Map<String, Map<String, Boolean>> d, String type, String name) {
		d.computeIfAbsent(type, k -> new TreeMap<>()).put(name, true);
	}

	/**
	 * A missing source folder copies nothing; Files.walk lists a folder before its contents, so
	 * each folder exists before its files are copied into it.
	 */
	static void copyTree(Path from, Path to) throws Exception {
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path dest = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(dest);
				} else {
					Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/**
	 * Reverse path order puts children before their parents, so each folder is already empty when
	 * it is deleted; File.delete returns false rather than throwing when it fails.
	 */
	static void deleteTree(Path dir) throws Exception {
		if (!Files.exists(dir)) {
			return;
		}
		try (Stream<Path> files = Files.walk(dir)) {
			files.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
		}
	}
}
