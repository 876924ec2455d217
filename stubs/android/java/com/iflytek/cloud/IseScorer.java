/*
 * Part of the iFlytek speech SDK stand-in written for this project: scores 16 kHz mono PCM against
 * the reference text from the signal alone, and writes the result XML the app's parsers read.
 *
 * The audio is cut into 10 ms frames, each voiced or not (Pcm.voiced). Scores are on the 0-5
 * scale used for English, or on the 100-point scale when the parameters rst "entirety" and
 * ise_unite "1" are both set: accuracy from how loud the voiced frames are, fluency from the voiced
 * share between the first and last voiced frame, integrity from voiced time against about 350 ms
 * per word; total = scale * (0.5 accuracy + 0.25 fluency + 0.25 integrity). Silence scores 0. The
 * voiced span is shared out over the words by their length, and each word is scored the same way
 * on its own part; a part with almost no voice marks the word as missed (dp_message 16).
 *
 * Form (positions in 10 ms frames):
 * xml_result / CATEGORY (lan, total_score) / rec_paper / read_chapter (total_score, accuracy_score, fluency_score,
 * integrity_score, standard_score, content, beg_pos, end_pos, except_info, is_rejected,
 * word_count) / sentence (content, index, total_score, ...) / word (content, total_score,
 * dp_message, index, global_index, ...) / syll (content, syll_score, ...) / phone (content,
 * dp_message, ...). With rst "entirety" read_chapter also holds a total_score element whose value
 * attribute is the total.
 */
package com.iflytek.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class IseScorer {
    private static final Pattern SENTENCE = Pattern.compile("[^.!?;\\n]+[.!?;]*");
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");
    private static final int FRAMES_PER_WORD = 35;

    private final byte[] pcm;
    private final boolean[] voiced;
    private final double[] rms;
    private final int scale;

    private IseScorer(byte[] pcm, int scale) {
        this.pcm = pcm;
        this.scale = scale;
        int frames = pcm.length / Pcm.FRAME_BYTES;
        voiced = new boolean[frames];
        rms = new double[frames];
        for (int i = 0; i < frames; i++) {
            voiced[i] = Pcm.voiced(pcm, i * Pcm.FRAME_BYTES, Pcm.FRAME_BYTES);
            rms[i] = Pcm.rms(pcm, i * Pcm.FRAME_BYTES, Pcm.FRAME_BYTES);
        }
    }

    static String evaluate(String text, byte[] pcm, String category, boolean entirety, boolean unite) {
        return new IseScorer(pcm, entirety && unite ? 100 : 5).xml(referenceText(text), category == null ? "read_sentence" : category, entirety);
    }

    /**
     * The text without grammar header lines such as "[word]" or "[content]".
     */
    static String referenceText(String text) {
        StringBuilder sb = new StringBuilder();
        for (String line : (text == null ? "" : text).split("\\r?\\n")) {
            String t = line.trim();
            if (!(t.startsWith("[") && t.endsWith("]"))) {
                sb.append(sb.length() > 0 ? " " : "").append(t);
            }
        }
        return sb.toString();
    }

    private String xml(String text, String category, boolean entirety) {
        List<String> sentences = new ArrayList<>();
        List<List<String>> words = new ArrayList<>();
        int wordCount = 0;
        Matcher s = SENTENCE.matcher(text);
        while (s.find()) {
            List<String> w = new ArrayList<>();
            Matcher m = WORD.matcher(s.group());
            while (m.find()) {
                w.add(m.group());
            }
            if (!w.isEmpty()) {
                sentences.add(s.group().trim());
                words.add(w);
                wordCount += w.size();
            }
        }
        int first = -1, last = -1;
        for (int i = 0; i < voiced.length; i++) {
            if (voiced[i]) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        double[] scores = first < 0 ? new double[4] : scores(first, last + 1, Math.max(1, wordCount));
        String total = fmt(scores[0]);

        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" ?>\n<xml_result>\n");
        x.append("<").append(category).append(" lan=\"en\" total_score=\"").append(total)
                .append("\" type=\"study\">\n<rec_paper>\n");
        x.append("<read_chapter accuracy_score=\"").append(fmt(scores[1]))
                .append("\" beg_pos=\"0\" content=\"").append(escape(text))
                .append("\" end_pos=\"").append(voiced.length)
                .append("\" except_info=\"").append(first < 0 ? "28673" : "0")
                .append("\" fluency_score=\"").append(fmt(scores[2]))
                .append("\" integrity_score=\"").append(fmt(scores[3]))
                .append("\" is_rejected=\"").append(first < 0)
                .append("\" standard_score=\"").append(fmt(scores[1]))
                .append("\" total_score=\"").append(total)
                .append("\" word_count=\"").append(wordCount).append("\">\n");
        if (entirety) {
            x.append("<total_score value=\"").append(total).append("\"/>\n");
        }
        // The voiced span (or the whole recording when silent) shared out by word length.
        int spanBeg = first < 0 ? 0 : first;
        int spanEnd = first < 0 ? voiced.length : last + 1;
        int letters = 0;
        for (List<String> w : words) {
            for (String word : w) {
                letters += word.length();
            }
        }
        int done = 0, globalIndex = 0;
        for (int si = 0; si < sentences.size(); si++) {
            List<String> w = words.get(si);
            int sentenceLetters = 0;
            for (String word : w) {
                sentenceLetters += word.length();
            }
            int sBeg = at(spanBeg, spanEnd, done, letters);
            int sEnd = at(spanBeg, spanEnd, done + sentenceLetters, letters);
            StringBuilder body = new StringBuilder();
            double sentenceSum = 0;
            for (int wi = 0; wi < w.size(); wi++) {
                String word = w.get(wi);
                int wBeg = at(spanBeg, spanEnd, done, letters);
                int wEnd = at(spanBeg, spanEnd, done + word.length(), letters);
                boolean missed = voicedShare(wBeg, wEnd) < 0.1;
                double score = missed ? 0 : scores(wBeg, wEnd, 1)[0];
                sentenceSum += score;
                String dp = missed ? "16" : "0";
                body.append("<word beg_pos=\"").append(wBeg).append("\" content=\"").append(escape(word))
                        .append("\" dp_message=\"").append(dp).append("\" end_pos=\"").append(wEnd)
                        .append("\" global_index=\"").append(globalIndex++).append("\" index=\"").append(wi)
                        .append("\" total_score=\"").append(fmt(score)).append("\">\n");
                List<String> sylls = syllables(word);
                int inWord = 0;
                for (String syll : sylls) {
                    int yBeg = at(wBeg, wEnd, inWord, word.length());
                    int yEnd = at(wBeg, wEnd, inWord + syll.length(), word.length());
                    body.append("<syll beg_pos=\"").append(yBeg).append("\" content=\"").append(escape(syll))
                            .append("\" end_pos=\"").append(yEnd).append("\" serr_msg=\"0\" syll_accent=\"0\" syll_score=\"")
                            .append(fmt(score)).append("\">\n");
                    for (int p = 0; p < syll.length(); p++) {
                        body.append("<phone beg_pos=\"").append(at(yBeg, yEnd, p, syll.length()))
                                .append("\" content=\"").append(escape(syll.substring(p, p + 1)))
                                .append("\" dp_message=\"").append(dp)
                                .append("\" end_pos=\"").append(at(yBeg, yEnd, p + 1, syll.length())).append("\"/>\n");
                    }
                    body.append("</syll>\n");
                    inWord += syll.length();
                }
                body.append("</word>\n");
                done += word.length();
            }
            x.append("<sentence beg_pos=\"").append(sBeg).append("\" content=\"").append(escape(sentences.get(si)))
                    .append("\" end_pos=\"").append(sEnd).append("\" index=\"").append(si)
                    .append("\" total_score=\"").append(fmt(first < 0 ? 0 : sentenceSum / w.size()))
                    .append("\" word_count=\"").append(w.size()).append("\">\n")
                    .append(body).append("</sentence>\n");
        }
        x.append("</read_chapter>\n</rec_paper>\n</").append(category).append(">\n</xml_result>");
        return x.toString();
    }

    /**
     * {total, accuracy, fluency, integrity} for frames [beg, end) read as the given number of
     * words.
     */
    private double[] scores(int beg, int end, int words) {
        int voicedFrames = 0;
        double db = 0;
        for (int i = beg; i < end; i++) {
            if (voiced[i]) {
                voicedFrames++;
                db += Pcm.decibels(rms[i]);
            }
        }
        if (voicedFrames == 0) {
            return new double[4];
        }
        double accuracy = clamp((db / voicedFrames + 45) / 25);
        double fluency = clamp(voicedFrames / (double) (end - beg) / 0.6);
        double integrity = clamp(voicedFrames / (0.6 * FRAMES_PER_WORD * words));
        double total = 0.5 * accuracy + 0.25 * fluency + 0.25 * integrity;
        return new double[]{scale * total, scale * accuracy, scale * fluency, scale * integrity};
    }

    private double voicedShare(int beg, int end) {
        if (end <= beg) {
            return 0;
        }
        int n = 0;
        for (int i = beg; i < end; i++) {
            if (voiced[i]) {
                n++;
            }
        }
        return n / (double) (end - beg);
    }

    /**
     * A word cut after each group of vowels, e.g. "hello" -> "he", "llo"; trailing consonants join
     * the last piece.
     */
    private static List<String> syllables(String word) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            cur.append(word.charAt(i));
            boolean vowel = isVowel(word.charAt(i));
            boolean nextVowel = i + 1 < word.length() && isVowel(word.charAt(i + 1));
            if (vowel && !nextVowel) {
                out.add(cur.toString());
                cur.setLength(0);
            }
        }
        if (cur.length() > 0) {
            if (out.isEmpty()) {
                out.add(cur.toString());
            } else {
                out.set(out.size() - 1, out.get(out.size() - 1) + cur);
            }
        }
        return out;
    }

    private static boolean isVowel(char c) {
        return "aeiouyAEIOUY".indexOf(c) >= 0;
    }

    private static int at(int beg, int end, int part, int whole) {
        return whole == 0 ? beg : beg + (int) ((long) (end - beg) * part / whole);
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.6f", v);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
