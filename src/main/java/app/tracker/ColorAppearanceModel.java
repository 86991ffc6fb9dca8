package app.tracker;

/**
 * Immutable set of CAM16 appearance values (hue, chroma, J, Q, M, s) together with the CAM16-UCS
 * coordinates J*, a* and b*.
 */
public class ColorAppearanceModel {
    /**
     * Usually just called h in the color appearance model.
     */
    private final float hue;

    /**
     * Also called C in traditional color appearance model definitions.
     */
    private final float chroma;

    /**
     * Usually just called J in the color appearance model.
     */
    private final float lightness;

    /**
     * Brightness.
     */
    private final float brightness;

    /**
     * Also called M in traditional color appearance model definitions.
     */
    private final float colorfulness;

    /**
     * Also called s in traditional color appearance model definitions.
     */
    private final float saturation;

    /**
     * Also called J-star in traditional color appearance model definitions.
     */
    private final float adjustedLightness;

    /**
     * a* in traditional (L*, a*, b*) color space.
     */
    private final float redGreen;

    /**
     * b* in traditional (L*, a*, b*) color space.
     */
    private final float blueYellow;

    ColorAppearanceModel(
            float h,
            float c,
            float j,
            float q,
            float m,
            float s,
            float jStar,
            float aStar,
            float bStar) {
        this.hue = h;
        this.chroma = c;
        this.lightness = j;
        this.brightness = q;
        this.colorfulness = m;
        this.saturation = s;
        this.adjustedLightness = jStar;
        this.redGreen = aStar;
        this.blueYellow = bStar;
    }

    /**
     * Create a color appearance model from a ARGB Color int.
     *
     * @param argb ARGB representation of a color.
     * @return A color appearance model.
     */
    static ColorAppearanceModel fromArgb(int argb) {
        // computeAppearance fills floatArr in the fixed order J, Q, M, s, J*, a*, b*. It first
        // uses jchFloat as scratch space, then leaves hue at [0] and chroma at [1].
        float[] floatArr = new float[7];
        float[] jchFloat = new float[3];
        computeAppearance(argb, ViewingConditions.DEFAULT, floatArr, jchFloat);
        return new ColorAppearanceModel(
                /* h */ jchFloat[0],
                /* c */ jchFloat[1],
                /* j */ floatArr[0],
                /* q */ floatArr[1],
                /* m */ floatArr[2],
                /* s */ floatArr[3],
                /* jStar */ floatArr[4],
                /* aStar */ floatArr[5],
                /* bStar */ floatArr[6]);
    }

    /**
     * Converts from ARGB representation of a color to JCH.
     *
     * @param argb      Input ARGB color object.
     * @param vc        Viewing conditions, use ViewingConditions.DEFAULT if unsure.
     * @param floatArr  Optional array of length 7 that receives J, Q, M, s,
     *                  J*, a* and b*; may be null.
     * @param jchFloats Array of at least length 3, used as temporary storage;
     *                  receives hue and chroma in its first two elements.
     */
    static void computeAppearance(
            int argb, ViewingConditions vc, float[] floatArr, float[] jchFloats) {
        // jchFloats first holds X, Y and Z. They are read into m16..m18 before the same slots are
        // overwritten with hue and chroma at the end.
        ColorMath.argbToXyz(argb, jchFloats /* temp floats */);
        float m16 =
                ColorMath.matrixA[0][0] * jchFloats[0]
                        + ColorMath.matrixA[0][1] * jchFloats[1]
                        + ColorMath.matrixA[0][2] * jchFloats[2];
        float m17 =
                ColorMath.matrixA[1][0] * jchFloats[0]
                        + ColorMath.matrixA[1][1] * jchFloats[1]
                        + ColorMath.matrixA[1][2] * jchFloats[2];
        float m18 =
                ColorMath.matrixA[2][0] * jchFloats[0]
                        + ColorMath.matrixA[2][1] * jchFloats[1]
                        + ColorMath.matrixA[2][2] * jchFloats[2];
        // Each channel is scaled by the matching white point factor, so getWhitePoint must return
        // at least three elements.
        float rD = vc.getWhitePoint()[0] * m16;
        float gD = vc.getWhitePoint()[1] * m17;
        float bD = vc.getWhitePoint()[2] * m18;
        // Math.pow returns NaN for a negative base with exponent 0.42. The magnitude is compressed
        // here and the sign is put back below.
        float rAF =
                (float) Math.pow(vc.getFl() * Math.abs(rD) / 100.0, 0.42);
        float gAF =
                (float) Math.pow(vc.getFl() * Math.abs(gD) / 100.0, 0.42);
        float bAF =
                (float) Math.pow(vc.getFl() * Math.abs(bD) / 100.0, 0.42);
        // The response approaches 400 as rAF grows. For example, rAF = 27.13 gives 200.
        float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
        float aFloat = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
        float bFloat = (float) (rA + gA - 2.0 * bA) / 9.0f;
        float uFloat = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        float pFloat = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
        float atan2 =
                (float) Math.atan2(bFloat, aFloat);
        float atanDegrees = atan2 * 180.0f / (float) Math.PI;
        // atan2 yields degrees in [-180, 180]. Adding 360 to negative values maps hue into [0,
        // 360), so -90 becomes 270.
        float hue =
                atanDegrees < 0.0f
                        ? atanDegrees + 360.0f
                        : atanDegrees >= 360.0f ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = hue * (float) Math.PI / 180.0f;
        float ac = pFloat * vc.getNbb() / vc.getAw();
        float j =
                100.0f * (float) Math.pow(ac, vc.getC() * vc.getZ());
        float q =
                (4.0f / vc.getC()) * (float) Math.sqrt(j / 100.0f)
                        * (vc.getAw() + 4.0f)
                        * vc.getFlRoot();
        float huePrime = hue < 20.14 ? hue + 360 : hue;
        float eHue =
                0.25f * (float) (Math.cos(huePrime * Math.PI / 180.0 + 2.0) + 3.8);
        float p1 =
                eHue * (50000.0f / 13.0f) * vc.getNc() * vc.getNcb();
        float t = p1 * (float) Math.sqrt(aFloat * aFloat + bFloat * bFloat) / (uFloat + 0.305f);
        float alpha =
                (float) Math.pow(1.64 - Math.pow(0.29, vc.getN()), 0.73) * (float) Math.pow(t, 0.9);
        // CAM16-UCS components
        float c = alpha * (float) Math.sqrt(j / 100.0);
        float m = c * vc.getFlRoot();
        float s = 50.0f * (float) Math.sqrt((alpha * vc.getC()) / (vc.getAw() + 4.0f));
        float jStar = 1.7f * j / (1.0f + .007f * j);
        // 43.85965 is 1 / 0.0228, so M* stays close to M for small M.
        float mStar =
                (float) Math.log(0.0228f * m + 1.0f) * 43.85965f;
        float aStarFloat = (float) Math.cos(hueRadians) * mStar;
        float bStarFloat = mStar * (float) Math.sin(hueRadians);
        jchFloats[0] = hue;
        jchFloats[1] = c;
        // floatArr may be null, but hue and chroma are always written to jchFloats.
        if (floatArr != null) {
            floatArr[0] = j;
            floatArr[1] = q;
            floatArr[2] = m;
            floatArr[3] = s;
            floatArr[4] = jStar;
            floatArr[5] = aStarFloat;
            floatArr[6] = bStarFloat;
        }
    }

    /**
     * Binary search over J in [0, 100] for a color at this hue and chroma whose L* is within 0.2
     * of lstar. A midpoint counts only if its ARGB round trip stays within distance 1 of the
     * requested hue. The last such midpoint is returned, or null if none qualifies.
     */
    private static ColorAppearanceModel findByChroma(
            float hue, float chroma, float lstar) {
        float errorToBeat = 1000.0f;
        float distanceToBeat = 1000.0f;
        float lower = 0.0f;
        float upper = 100.0f;
        ColorAppearanceModel bestCandidate = null;
        // Binary search on J for a color whose L* matches lstar.
        while (Math.abs(lower - upper) > 0.01f) {
            // The interval halves each pass, and 100 / 2^14 ≈ 0.006, so the loop runs at most 14
            // times.
            float mid = ((upper - lower) / 2.0f) + lower;
            ColorAppearanceModel jchStar = fromJch(mid, chroma, hue);
            int argb = jchStar.toDefaultColor();
            float newLstar = ColorMath.lstarFromArgb(argb);
            float error = Math.abs(lstar - newLstar);
            if (error < 0.2f) {
                ColorAppearanceModel jchNew = ColorAppearanceModel.fromArgb(argb);
                // This measures how far the ARGB round trip moved the color away from the
                // requested hue at the same J and C.
                float newError = jchNew.distance(fromJch(jchNew.getLightness(), jchNew.getChroma(), hue));
                if (newError <= 1) {
                    bestCandidate = jchNew;
                    errorToBeat = error;
                    distanceToBeat = newError;
                }
            }
            // The loop stops early only when both L* and distance match exactly.
            if (errorToBeat == 0 && distanceToBeat == 0) {
                break;
            }
            // This assumes L* rises with J at a fixed hue and chroma.
            if (newLstar < lstar) {
                lower = mid;
            } else {
                upper = mid;
            }
        }
        return bestCandidate;
    }

    private static ColorAppearanceModel fromJch(float j, float c, float h) {
        return fromJchModel(j, c, h, ViewingConditions.DEFAULT);
    }

    /**
     * h is stored as given, with no wrapping. With J = 0, the s term divides by sqrt(0) and gives
     * Infinity or NaN.
     */
    private static ColorAppearanceModel fromJchModel(
            float j, float c, float h, ViewingConditions vc) {
        // UCS components
        float q =
                (4.0f / vc.getC()) * (float) Math.sqrt(j / 100.0)
                        * (vc.getAw() + 4.0f)
                        * (vc.getFlRoot());
        float m = c * vc.getFlRoot();
        float s =
                50.0f * (float) Math.sqrt((c / (float) Math.sqrt(j / 100.0))
                        * vc.getC() / (vc.getAw() + 4.0f));
        // CAM16-UCS components
        float hueRadians = h * (float) Math.PI / 180.0f;
        float jStar =
                (1.7f * j) / (1.0f + .007f * j);
        float mStar =
                (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        return new ColorAppearanceModel(h, c, j, q, m, s, jStar, aStar, bStar);
    }

    public static int jchToArgb(float h, float c, float l) {
        return jchToArgbWith(h, c, l, ViewingConditions.DEFAULT);
    }

    /**
     * Converts hue, chroma and L* to an ARGB color.
     *
     * @param h  Hue
     * @param c  Chroma
     * @param l  Lightness in L* (1976), not CAM lightness.
     * @param wv viewing conditions. default viewing conditions is ViewingConditions.DEFAULT
     * @return argb
     */
    static int jchToArgbWith(float h, float c, float l, ViewingConditions wv) {

        // Low chroma, or an L* that rounds to 0 or 100, returns a gray built from L* alone. For
        // example, l = 99.6 rounds to 100 and takes this path.
        if (c < 1.0 || Math.round(l) <= 0.0 || Math.round(l) >= 100.0) {
            return ColorMath.argbFromLstar(l);
        }

        h = h < 0 ? 0 : Math.min(360, h);
        ColorAppearanceModel res = null;
        // The requested chroma is tried first and returned if found. Otherwise a binary search
        // over [0, c] keeps the highest chroma that findByChroma could reach, stopping once the
        // interval is under 0.4. If nothing is found, the result is the gray from L*.
        float high = c;
        float mid = c;
        float low = 0.0f;
        boolean isFirstLoop = true;
        while (Math.abs(low - high) >= 0.4f) {

            // findByChroma always searches under ViewingConditions.DEFAULT, and only the final
            // conversion uses wv.
            ColorAppearanceModel transform = findByChroma(h, mid, l);
            if (isFirstLoop) {
                if (transform == null) {
                    mid = low + (high - low) / 2;
                    isFirstLoop = false;
                } else {
                    return transform.toColor(wv);
                }
            } else {
                if (transform == null) {
                    high = mid;
                } else {
                    low = mid;
                    res = transform;
                }
                mid = low + (high - low) / 2;
            }
        }
        if (res == null) {
            return ColorMath.argbFromLstar(l);
        }
        return res.toColor(wv);
    }

    /**
     * Distance metric in CAM16-UCS space between two colors.
     *
     * @param other a CAM16 color to find the distance to
     * @return Euclidean distance in the CAM16-UCS space
     */
    float distance(ColorAppearanceModel other) {
        float dJ = getAdjustedLightness() - other.getAdjustedLightness();
        float dAStar = getRedGreen() - other.getRedGreen();
        float dBStar = getBlueYellow() - other.getBlueYellow();

        double dEPrime = Math.sqrt(dJ * dJ + dAStar * dAStar + dBStar * dBStar);
        // The Euclidean distance is compressed. A raw distance of 1 gives 1.41, and 10 gives about
        // 6.02.
        double dE = 1.41 * Math.pow(dEPrime, 0.63);
        return (float) dE;
    }

    /**
     * @return a* in L*a*b*, or equivalently, redness-greenness.
     */
    float getRedGreen() {
        return redGreen;
    }

    /**
     * @return b* in L*a*b*, or equivalently, yellowness-blueness.
     */
    float getBlueYellow() {
        return blueYellow;
    }

    /**
     * @return cam chroma.
     */
    float getChroma() {
        return chroma;
    }


    /**
     * @return cam hue.
     */
    float getHue() {
        return hue;
    }

    /**
     * @return cam lightness J.
     **/
    float getLightness() {
        return lightness;
    }

    float getAdjustedLightness() {
        return adjustedLightness;
    }

    int toColor(ViewingConditions viewingConditions) {
        // A chroma or J of 0 forces alpha to 0, which avoids dividing by sqrt(0).
        float alpha = (getChroma() == 0.0 || getLightness() == 0.0) ? 0.0f : getChroma() / (float) Math.sqrt(getLightness() / 100.0);

        // Inverts alpha = k * t^0.9 from computeAppearance.
        float t =
                (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73),
                        1.0 / 0.9);
        double hRad = getHue() * (float) Math.PI / 180.0f;

        float eHue = 0.25f * (float) (Math.cos(hRad + 2.0) + 3.8);
        // Inverts J = 100 * (A / Aw)^(c * z).
        float ac =
                viewingConditions.getAw() * (float) Math.pow(getLightness() / 100.0, 1.0 / viewingConditions.getC() / viewingConditions.getZ());
        float p1 = eHue * (50000.0f / 13.0f) * viewingConditions.getNc() * viewingConditions.getNcb();
        float p2 = (ac / viewingConditions.getNbb());

        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);

        float gamma =
                23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;

        // Forward compression never exceeds 400, so a magnitude above 400 gives a negative base,
        // which the max clamps to 0.
        float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        float rC =
                Math.signum(rA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(rCBase, 1.0 / 0.42);
        float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC =
                Math.signum(gA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(gCBase, 1.0 / 0.42);
        float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC =
                Math.signum(bA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(bCBase, 1.0 / 0.42);
        // Undoes the white point scaling applied in computeAppearance.
        float rF = rC / viewingConditions.getWhitePoint()[0];
        float gF = gC / viewingConditions.getWhitePoint()[1];
        float bF = bC / viewingConditions.getWhitePoint()[2];

        float x = ColorMath.inverseMatrixA[0][0] * rF + ColorMath.inverseMatrixA[0][1] * gF + ColorMath.inverseMatrixA[0][2] * bF;
        float y = ColorMath.inverseMatrixA[1][0] * rF + ColorMath.inverseMatrixA[1][1] * gF + ColorMath.inverseMatrixA[1][2] * bF;
        float z = ColorMath.inverseMatrixA[2][0] * rF + ColorMath.inverseMatrixA[2][1] * gF + ColorMath.inverseMatrixA[2][2] * bF;

        return ArgbUtils.toArgb(x, y, z);
    }

    int toDefaultColor() {
        return toColor(ViewingConditions.DEFAULT);
    }
}
