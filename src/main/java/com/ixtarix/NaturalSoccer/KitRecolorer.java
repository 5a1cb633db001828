/*
 * Builds a kit surface pixel by pixel. Each byte of the indexed image picks a palette entry, and
 * palette entries 1 to 6 are refreshed from the kit colours and nightView on each call. The
 * matching shading byte lightens or darkens that colour, and the result is stored as ARGB with red
 * and blue swapped. Pixels whose entry has zero alpha are skipped.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Recolors an indexed 512x512 image with a palette and shading into ARGB pixels.
 */
public final class KitRecolorer
{
    /**
     * Index 0 is never assigned and stays 0, so its alpha is 0. Those pixels are skipped and keep
     * the target's previous value.
     */
    private static final int[] palette = new int[9];

    /**
     * Defaults set once at class load; entries 7 and 8 are never changed later.
     */
    static
    {
        palette[1] = 0xff990000;
        palette[2] = 0xff000099;
        palette[3] = 0xff009900;
        palette[4] = 0xff009999;
        palette[5] = 0xff999900;
        palette[6] = 0xfff4d2c4;
        palette[7] = 0xff000000;
        palette[8] = 0xffcccccc;
    }

    /**
     * Composites the layers into the target pixels.
     *
     * @param indexedPixels palette indices
     * @param shadedPixels grayscale shading
     * @param kitColors colors for the palette entries 1 to 5
     * @param targetPixels ARGB pixels for the final surface
     * @param nightView selects the color of palette entry 6
     */
    public synchronized void composite(byte[] indexedPixels, byte[] shadedPixels, KitColors kitColors,
                                       int[] targetPixels, boolean nightView)
    {
        // Entries 1 to 6 are rewritten on every call. The array is static, so all instances share
        // it.
        palette[1] = kitColors.primary;
        palette[2] = kitColors.secondary;
        palette[3] = kitColors.tertiary;
        palette[4] = kitColors.accent;
        palette[5] = kitColors.trim;
        // Only entry 6 depends on nightView; the day value matches the default from the static
        // block.
        palette[6] = nightView ? 0xff000000 : 0xfff4d2c4;
        // One running index walks all three arrays, so the same position is read and written in
        // each.
        int dst = 0;

        // Both inputs and the target need at least 512 * 512 = 262144 entries, walked row by row.
        for (int y = 0; y < 512; ++y)
        {
            for (int x = 0; x < 512; ++x)
            {
                // The mask makes the byte unsigned. An index above 8 throws
                // ArrayIndexOutOfBoundsException.
                int index = indexedPixels[dst] & 0xff;
                int argb = palette[index];
                // Unsigned shift, so an opaque entry gives 255 and not -1.
                int a = (argb >>> 24);
                if (a > 0)
                {
                    int r = (argb >> 16) & 0xff;
                    int g = (argb >> 8) & 0xff;
                    int b = argb & 0xff;
                    int lightness = shadedPixels[dst] & 0xff;
                    // Above 128 the colour is blended toward white, and lightness 255 gives almost
                    // white. At or below 128 it is scaled toward black: 128 keeps the colour, and
                    // 64 turns 153 into 76.
                    if (lightness > 128)
                    {
                        // Lightness 192 with red 153 gives 255 - 127 * 102 / 255 = 255 - 50 = 205.
                        r = 0xff - (0xff - ((lightness - 128) * 2)) * (0xff - r) / 0xff;
                        g = 0xff - (0xff - ((lightness - 128) * 2)) * (0xff - g) / 0xff;
                        b = 0xff - (0xff - ((lightness - 128) * 2)) * (0xff - b) / 0xff;
                    }
                    else
                    {
                        // The product is divided by 256, so lightness 128 gives 256 * r / 256 and
                        // keeps the channel.
                        r = (lightness * 2) * r / 0x100;
                        g = (lightness * 2) * g / 0x100;
                        b = (lightness * 2) * b / 0x100;
                    }
                    // Red goes to the low byte and blue to bits 16 to 23.
                    targetPixels[dst] = (a & 0xff) << 24 | (r & 0xff) | (g & 0xff) << 8 | (b & 0xff) << 16;
                }
                // The index advances for skipped pixels too, keeping all three arrays aligned.
                ++dst;
            }
        }
    }
}
