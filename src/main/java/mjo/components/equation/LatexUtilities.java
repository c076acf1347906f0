package mjo.components.equation;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Typesets equations with pdflatex and reads the result as a PDF page cut to the equation's size.
 * The command is "pdflatex" unless the system property "mjo.pdflatex" names another.
 */
public class LatexUtilities {
	// Pages, or the message of a failure, by equation; rotated ones are keyed with a leading 'R'.
	private static final Map<String, Object> cache = new HashMap<String, Object>();
	
	public static PDFPage createPDFPage(String equation) {
		return getPage(equation, false);
	}
	
	public static PDFPage createPDFforBound(String equation) {
		return getPage(equation, false);
	}
	
	/** The equation turned 90 degrees counterclockwise. */
	public static PDFPage createPDFPageRotated(String equation) {
		return getPage(equation, true);
	}
	
	/**
	 * Typesets each equation once. A failure is remembered too, so repaints do not run pdflatex
	 * again: it throws an IllegalStateException with pdflatex's error line each time.
	 */
	private static synchronized PDFPage getPage(String equation, boolean rotated) {
		String key = (rotated ? "R" : "N") + equation;
		Object cached = cache.get(key);
		if (cached == null) {
			try {
				cached = typeset(equation, rotated);
			} catch (IllegalStateException e) {
				cached = e.getMessage();
			}
			cache.put(key, cached);
		}
		if (cached instanceof String)
			throw new IllegalStateException((String) cached);
		return (PDFPage) cached;
	}
	
	private static PDFPage typeset(String equation, boolean rotated) {
		String math = "$\\displaystyle " + equation + "$";
		if (rotated)
			math = "\\rotatebox{90}{" + math + "}";
		// The box is shipped out alone on a page of its size. PDF 1.4 without object streams,
		// which PDFRenderer reads.
		String tex = "\\pdfobjcompresslevel=0\n"
			+ "\\pdfminorversion=4\n"
			+ "\\documentclass{article}\n"
			+ "\\usepackage{graphicx}\n"
			+ "\\pagestyle{empty}\n"
			+ "\\newsavebox{\\eqbox}\n"
			+ "\\begin{document}\n"
			+ "\\sbox{\\eqbox}{" + math + "}\n"
			+ "\\pdfpagewidth=\\wd\\eqbox\n"
			+ "\\pdfpageheight=\\ht\\eqbox\n"
			+ "\\advance\\pdfpageheight by \\dp\\eqbox\n"
			+ "\\pdfhorigin=0pt\n"
			+ "\\pdfvorigin=0pt\n"
			+ "\\shipout\\box\\eqbox\n"
			+ "\\end{document}\n";
		File dir = null;
		try {
			dir = Files.createTempDirectory("mjo-latex").toFile();
			Files.write(new File(dir, "eq.tex").toPath(), tex.getBytes(StandardCharsets.UTF_8));
			ProcessBuilder pb = new ProcessBuilder(System.getProperty("mjo.pdflatex", "pdflatex"),
					"-interaction=nonstopmode", "-halt-on-error", "eq.tex");
			pb.directory(dir);
			pb.redirectErrorStream(true);
			pb.redirectOutput(new File(dir, "out.txt"));
			Process p = pb.start();
			p.getOutputStream().close();
			if (!p.waitFor(60, TimeUnit.SECONDS)) {
				p.destroyForcibly();
				throw new IllegalStateException("pdflatex did not finish: " + equation);
			}
			File pdf = new File(dir, "eq.pdf");
			if (p.exitValue() != 0 || !pdf.exists())
				throw new IllegalStateException("pdflatex failed on " + equation + ": "
						+ errorLine(new File(dir, "eq.log")));
			PDFFile file = new PDFFile(ByteBuffer.wrap(Files.readAllBytes(pdf.toPath())));
			return file.getPage(1);
		} catch (IOException e) {
			throw new IllegalStateException("cannot run pdflatex: " + e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("interrupted while typesetting " + equation, e);
		} finally {
			if (dir != null) {
				File[] files = dir.listFiles();
				if (files != null)
					for (File f : files)
						f.delete();
				dir.delete();
			}
		}
	}
	
	/** The first error line ("! ...") of the log, else its last line. */
	private static String errorLine(File log) throws IOException {
		if (!log.exists()) return "no log";
		List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.ISO_8859_1);
		String last = "";
		for (String line : lines) {
			if (line.startsWith("!")) return line;
			if (line.trim().length() > 0) last = line;
		}
		return last;
	}
}
