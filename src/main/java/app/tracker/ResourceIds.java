/*
 * Holds static lookup data of two kinds: named int constants, each between 0 and 66, and int
 * arrays that are filled once in the static initializer. The class has no methods, so nothing here
 * reads, combines or changes the data. All use happens in other code, through the class name. The
 * one ordering rule is Java's class initialization. The arrays are built on the first read of any
 * array field, while reading a constant does not trigger that step. Many arrays repeat single
 * values or whole runs from other arrays, yet each array is its own object.
 */
package app.tracker;

/**
 * Being abstract, the class cannot be created with new. Every member is static, so callers reach
 * the data as ResourceIds.NAME and no instance state exists. With no constructor declared, the
 * compiler supplies the implicit one, and that one is reachable only from a subclass.
 */
public abstract class ResourceIds {
    /**
     * Each static final int set to a literal is a compile-time constant, which javac copies into
     * every class that reads it. Changing a value here therefore has no effect on already compiled
     * callers until they are rebuilt too. Reading such a constant also does not run the static
     * block below.
     */
    public static final int A0 = 6;
    public static final int A2 = 1;
    public static final int A3 = 12;
    public static final int A4 = 9;
    /**
     * Values repeat freely across names: A5, C3, E, E5, H3 and others are all 0. Nothing here ties
     * a value to one name, and two of these names used as case labels in one switch would be
     * rejected as duplicate labels.
     */
    public static final int A5 = 0;
    public static final int A6 = 5;
    public static final int A7 = 59;
    public static final int B0 = 7;
    public static final int B2 = 2;
    public static final int B4 = 10;
    public static final int B5 = 1;
    public static final int B6 = 6;
    public static final int B7 = 60;
    public static final int C0 = 8;
    public static final int C2 = 3;
    public static final int C3 = 0;
    public static final int C4 = 11;
    public static final int C5 = 2;
    public static final int C6 = 7;
    public static final int C7 = 61;
    public static final int D0 = 9;
    public static final int D2 = 4;
    public static final int D3 = 1;
    public static final int D4 = 12;
    public static final int D6 = 8;
    public static final int D7 = 62;
    /**
     * Java names are case-sensitive, so E (the int 0) and e (an int array of six entries) are
     * unrelated fields. Swapping the case of a letter changes both the type and the value read.
     */
    public static final int E = 0;
    public static final int E0 = 10;
    public static final int E2 = 5;
    public static final int E3 = 2;
    public static final int E4 = 13;
    public static final int E5 = 0;
    public static final int E6 = 9;
    public static final int E7 = 63;
    public static final int F = 1;
    public static final int F0 = 11;
    public static final int F2 = 6;
    public static final int F5 = 1;
    public static final int F6 = 10;
    public static final int F7 = 64;
    public static final int G = 2;
    public static final int G0 = 12;
    public static final int G2 = 7;
    public static final int G5 = 2;
    public static final int G6 = 11;
    public static final int G7 = 65;
    public static final int H = 3;
    public static final int H0 = 13;
    public static final int H2 = 8;
    public static final int H3 = 0;
    public static final int H5 = 3;
    public static final int H6 = 12;
    /**
     * H7 holds 66, the largest value among the int constants. The names ending in 7 that start at
     * A7 run from 59 to 66 in steps of one.
     */
    public static final int H7 = 66;
    public static final int I = 4;
    public static final int I0 = 14;
    public static final int I2 = 9;
    public static final int I3 = 1;
    public static final int I5 = 4;
    public static final int I6 = 13;
    public static final int J = 5;
    public static final int J0 = 15;
    public static final int J2 = 10;
    public static final int J5 = 5;
    public static final int J6 = 14;
    /**
     * J7 drops back to 0 after H7's 66. From here the 7-suffixed names K7, L7, then a7 through z7
     * take their own values, so the suffix alone does not predict the number.
     */
    public static final int J7 = 0;
    public static final int K = 6;
    public static final int K0 = 16;
    public static final int K2 = 11;
    public static final int K3 = 0;
    public static final int K5 = 6;
    public static final int K6 = 15;
    public static final int K7 = 1;
    public static final int L = 7;
    public static final int L0 = 17;
    public static final int L2 = 12;
    public static final int L3 = 1;
    public static final int L5 = 7;
    public static final int L6 = 16;
    public static final int L7 = 2;
    public static final int M = 8;
    public static final int M0 = 18;
    public static final int M2 = 13;
    public static final int M5 = 8;
    public static final int M6 = 17;
    public static final int N = 9;
    public static final int N0 = 19;
    public static final int N2 = 14;
    public static final int N3 = 0;
    public static final int N4 = 0;
    public static final int N5 = 9;
    public static final int N6 = 18;
    public static final int O = 10;
    public static final int O0 = 20;
    public static final int O1 = 0;
    public static final int O2 = 15;
    public static final int O3 = 1;
    public static final int O5 = 10;
    public static final int O6 = 19;
    public static final int P = 11;
    public static final int P0 = 21;
    public static final int P1 = 1;
    public static final int P2 = 16;
    public static final int P3 = 2;
    public static final int P5 = 11;
    public static final int P6 = 20;
    public static final int Q0 = 22;
    public static final int Q2 = 19;
    public static final int Q5 = 12;
    public static final int Q6 = 21;
    public static final int R0 = 23;
    public static final int R2 = 20;
    public static final int R3 = 0;
    public static final int R5 = 13;
    public static final int R6 = 22;
    public static final int S0 = 24;
    public static final int S1 = 0;
    public static final int S3 = 1;
    public static final int S5 = 14;
    public static final int S6 = 23;
    public static final int T = 0;
    public static final int T0 = 25;
    public static final int T2 = 0;
    public static final int T3 = 2;
    public static final int T4 = 0;
    public static final int T5 = 15;
    public static final int T6 = 24;
    public static final int U = 1;
    public static final int U0 = 26;
    public static final int U1 = 2;
    public static final int U2 = 1;
    public static final int U5 = 16;
    public static final int U6 = 25;
    public static final int V0 = 27;
    public static final int V1 = 3;
    public static final int V2 = 2;
    public static final int V5 = 17;
    public static final int V6 = 26;
    public static final int W = 0;
    public static final int W0 = 28;
    public static final int W3 = 0;
    public static final int W4 = 0;
    public static final int W5 = 18;
    public static final int W6 = 27;
    public static final int X = 1;
    public static final int X0 = 29;
    public static final int X2 = 1;
    public static final int X3 = 1;
    public static final int X4 = 1;
    public static final int X5 = 19;
    public static final int X6 = 28;
    public static final int Y = 2;
    public static final int Y0 = 30;
    public static final int Y2 = 2;
    public static final int Y3 = 2;
    public static final int Y4 = 2;
    public static final int Y5 = 20;
    public static final int Y6 = 29;
    public static final int Z = 3;
    public static final int Z0 = 31;
    public static final int Z1 = 0;
    public static final int Z2 = 3;
    public static final int Z3 = 3;
    public static final int Z4 = 3;
    public static final int Z5 = 21;
    public static final int Z6 = 30;
    /**
     * a0 is 4 while A0 is 6, and a1 is 32 while no A1 int exists, because A1 is an array. Check
     * the exact case and digit before using one of these names.
     */
    public static final int a0 = 4;
    public static final int a1 = 32;
    public static final int a2 = 1;
    public static final int a3 = 4;
    public static final int a4 = 4;
    public static final int a5 = 4;
    public static final int a6 = 22;
    public static final int a7 = 31;
    public static final int b0 = 5;
    public static final int b1 = 33;
    public static final int b2 = 2;
    public static final int b3 = 6;
    public static final int b5 = 5;
    public static final int b6 = 23;
    public static final int b7 = 32;
    public static final int c0 = 6;
    public static final int c1 = 34;
    public static final int c3 = 7;
    public static final int c5 = 6;
    public static final int c6 = 24;
    public static final int c7 = 33;
    public static final int d0 = 7;
    public static final int d1 = 35;
    public static final int d3 = 8;
    public static final int d5 = 7;
    public static final int d6 = 25;
    public static final int d7 = 34;
    public static final int e0 = 8;
    public static final int e1 = 36;
    public static final int e3 = 9;
    public static final int e5 = 8;
    public static final int e7 = 35;
    public static final int f0 = 9;
    public static final int f1 = 37;
    public static final int f5 = 9;
    public static final int f6 = 0;
    public static final int f7 = 36;
    public static final int g0 = 10;
    public static final int g1 = 39;
    public static final int g3 = 0;
    public static final int g6 = 1;
    public static final int g7 = 37;
    public static final int h0 = 11;
    public static final int h1 = 40;
    public static final int h3 = 1;
    public static final int h6 = 2;
    public static final int h7 = 38;
    public static final int i0 = 12;
    public static final int i1 = 41;
    public static final int i3 = 2;
    public static final int i6 = 3;
    public static final int i7 = 39;
    public static final int j0 = 13;
    public static final int j3 = 3;
    public static final int j6 = 4;
    public static final int j7 = 40;
    public static final int k0 = 14;
    public static final int k1 = 0;
    public static final int k3 = 4;
    public static final int k5 = 0;
    public static final int k6 = 5;
    public static final int k7 = 41;
    public static final int l = 0;
    public static final int l0 = 15;
    public static final int l1 = 1;
    public static final int l3 = 5;
    public static final int l4 = 0;
    public static final int l5 = 1;
    public static final int l6 = 6;
    public static final int l7 = 42;
    public static final int m = 1;
    public static final int m0 = 16;
    public static final int m1 = 2;
    public static final int m3 = 6;
    public static final int m4 = 1;
    public static final int m5 = 2;
    public static final int m6 = 7;
    public static final int m7 = 43;
    public static final int n = 2;
    public static final int n0 = 17;
    public static final int n1 = 3;
    public static final int n3 = 7;
    public static final int n4 = 2;
    public static final int n5 = 3;
    public static final int n6 = 8;
    public static final int n7 = 44;
    public static final int o = 3;
    public static final int o0 = 18;
    public static final int o1 = 4;
    public static final int o3 = 8;
    public static final int o4 = 3;
    public static final int o5 = 4;
    public static final int o6 = 9;
    public static final int o7 = 45;
    public static final int p = 4;
    public static final int p0 = 19;
    public static final int p1 = 5;
    public static final int p3 = 9;
    public static final int p4 = 4;
    public static final int p5 = 5;
    public static final int p6 = 10;
    public static final int p7 = 46;
    public static final int q = 5;
    public static final int q0 = 20;
    public static final int q1 = 6;
    public static final int q5 = 6;
    public static final int q6 = 12;
    public static final int q7 = 47;
    public static final int r = 6;
    public static final int r3 = 0;
    public static final int r4 = 0;
    public static final int r5 = 7;
    public static final int r6 = 14;
    public static final int r7 = 48;
    public static final int s = 7;
    public static final int s3 = 1;
    public static final int s4 = 1;
    public static final int s7 = 49;
    public static final int t0 = 3;
    public static final int t1 = 0;
    public static final int t3 = 2;
    public static final int t4 = 2;
    public static final int t6 = 0;
    public static final int t7 = 50;
    public static final int u1 = 1;
    public static final int u3 = 3;
    public static final int u4 = 3;
    public static final int u7 = 51;
    public static final int v = 0;
    public static final int v0 = 0;
    public static final int v2 = 0;
    public static final int v3 = 4;
    public static final int v4 = 4;
    public static final int v6 = 0;
    public static final int v7 = 52;
    public static final int w = 1;
    public static final int w0 = 1;
    public static final int w1 = 0;
    public static final int w2 = 1;
    public static final int w3 = 5;
    public static final int w4 = 5;
    public static final int w6 = 1;
    public static final int w7 = 53;
    public static final int x = 2;
    public static final int x0 = 3;
    public static final int x1 = 1;
    public static final int x2 = 2;
    public static final int x3 = 6;
    public static final int x4 = 6;
    public static final int x6 = 2;
    public static final int x7 = 54;
    public static final int y0 = 4;
    public static final int y1 = 2;
    public static final int y3 = 7;
    public static final int y4 = 7;
    public static final int y6 = 3;
    public static final int y7 = 55;
    public static final int z0 = 5;
    public static final int z2 = 0;
    public static final int z3 = 11;
    public static final int z4 = 8;
    public static final int z6 = 4;
    public static final int z7 = 56;
    /**
     * The arrays are blank finals: each must be assigned exactly once in the static block, or
     * compilation fails. The final modifier fixes only the reference. Element values stay
     * writable, and since each field holds one shared array, a write through any reference is seen
     * by every other reader.
     */
    public static final int[] a;
    public static final int[] b;
    public static final int[] c;
    public static final int[] d;
    public static final int[] e;
    public static final int[] f;
    public static final int[] g;
    public static final int[] h;
    public static final int[] i;
    public static final int[] j;
    public static final int[] k;
    public static final int[] t;
    public static final int[] u;
    public static final int[] y;
    public static final int[] z;
    public static final int[] A;
    public static final int[] B;
    public static final int[] C;
    public static final int[] D;
    public static final int[] Q;
    public static final int[] R;
    public static final int[] S;
    public static final int[] V;
    public static final int[] r0;
    public static final int[] s0;
    public static final int[] u0;
    public static final int[] j1;
    public static final int[] r1;
    public static final int[] s1;
    public static final int[] v1;
    public static final int[] z1;
    public static final int[] A1;
    public static final int[] B1;
    public static final int[] C1;
    public static final int[] D1;
    public static final int[] E1;
    public static final int[] F1;
    public static final int[] G1;
    public static final int[] H1;
    public static final int[] I1;
    public static final int[] J1;
    public static final int[] K1;
    public static final int[] L1;
    public static final int[] M1;
    public static final int[] N1;
    public static final int[] Q1;
    public static final int[] R1;
    public static final int[] T1;
    public static final int[] W1;
    public static final int[] X1;
    public static final int[] Y1;
    public static final int[] c2;
    public static final int[] d2;
    public static final int[] e2;
    public static final int[] f2;
    public static final int[] g2;
    public static final int[] h2;
    public static final int[] i2;
    public static final int[] j2;
    public static final int[] k2;
    public static final int[] l2;
    public static final int[] m2;
    public static final int[] n2;
    public static final int[] o2;
    public static final int[] p2;
    public static final int[] q2;
    public static final int[] r2;
    public static final int[] s2;
    public static final int[] t2;
    public static final int[] u2;
    public static final int[] y2;
    public static final int[] S2;
    public static final int[] W2;
    public static final int[] f3;
    public static final int[] q3;
    public static final int[] B3;
    public static final int[] F3;
    public static final int[] G3;
    public static final int[] J3;
    public static final int[] M3;
    public static final int[] Q3;
    public static final int[] U3;
    public static final int[] V3;
    public static final int[] b4;
    public static final int[] c4;
    public static final int[] d4;
    public static final int[] e4;
    public static final int[] f4;
    public static final int[] g4;
    public static final int[] h4;
    public static final int[] i4;
    public static final int[] j4;
    public static final int[] k4;
    public static final int[] q4;
    public static final int[] F4;
    public static final int[] G4;
    public static final int[] H4;
    public static final int[] I4;
    public static final int[] J4;
    public static final int[] K4;
    public static final int[] L4;
    public static final int[] M4;
    public static final int[] O4;
    public static final int[] P4;
    public static final int[] Q4;
    public static final int[] R4;
    public static final int[] S4;
    public static final int[] U4;
    public static final int[] V4;
    public static final int[] g5;
    public static final int[] h5;
    public static final int[] i5;
    public static final int[] j5;
    public static final int[] s5;
    public static final int[] t5;
    public static final int[] u5;
    public static final int[] v5;
    public static final int[] w5;
    public static final int[] x5;
    public static final int[] y5;
    public static final int[] z5;
    public static final int[] D5;
    public static final int[] e6;
    public static final int[] s6;
    public static final int[] u6;
    public static final int[] I7;
    public static final int[] M7;
    public static final int[] N7;
    public static final int[] O7;
    public static final int[] P7;
    public static final int[] Q7;
    public static final int[] R7;
    public static final int[] S7;
    public static final int[] T7;
    public static final int[] U7;

    static {
        // The static block runs once, when the class is first actively used, for example on the
        // first read of an array field. Its assignments build independent array literals, so their
        // order does not matter. The array a has 29 entries in ascending order, and index 12 holds
        // 2130968968, a value that recurs in many arrays below.
        a = new int[]{
                2130968646,
                2130968653,
                2130968654,
                2130968860,
                2130968861,
                2130968862,
                2130968863,
                2130968864,
                2130968865,
                2130968903,
                2130968934,
                2130968935,
                2130968968,
                2130969080,
                2130969087,
                2130969093,
                2130969094,
                2130969099,
                2130969119,
                2130969142,
                2130969281,
                2130969516,
                2130969586,
                2130969603,
                2130969604,
                2130969783,
                2130969787,
                2130969921,
                2130969934
        };
        // b holds a single entry, read as b[0]. The same value 16842931 also opens I1, p2 and G4.
        b = new int[]{
                16842931
        };
        // c holds one entry, 16843071, which also appears inside s0, D1, E1, G1, N7 and u6. Those
        // are separate arrays, so writing to c[0] leaves them unchanged.
        c = new int[]{
                16843071
        };
        // d has length zero. A loop over it runs no iterations, and d[0] throws
        // ArrayIndexOutOfBoundsException, so any caller indexing it must check its length first.
        d = new int[0];
        // e has 6 entries, and all but 2130968795 also appear in a, at different positions. Code
        // that maps an index of one array onto the other would therefore misread.
        e = new int[]{
                2130968646,
                2130968653,
                2130968795,
                2130969080,
                2130969787,
                2130969934
        };
        // f has two entries, at indices 0 and 1.
        f = new int[]{
                2130968996,
                2130969125
        };
        // g has 8 entries: one value below the 2130968xxx range, 16842994, which also appears in
        // z5 and U7, followed by seven larger ones.
        g = new int[]{
                16842994,
                2130968707,
                2130968708,
                2130969269,
                2130969270,
                2130969511,
                2130969683,
                2130969687
        };
        // h has 6 entries with exactly the same values in the same order as u5. They are still two
        // distinct objects, so h == u5 is false and a change to one does not reach the other.
        h = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
        };
        // i has two entries. Its second value, 16843161, is the only entry of v5 and the first
        // entry of j.
        i = new int[]{
                16842960,
                16843161
        };
        // j has 4 entries, starting with the value that also ends i.
        j = new int[]{
                16843161,
                16843849,
                16843850,
                16843851
        };
        // k has 8 entries, three small values first. Its fourth, 2130968968, recurs across many
        // arrays, including L1 where it is the only entry.
        k = new int[]{
                16842964,
                16843919,
                16844096,
                2130968968,
                2130968997,
                2130969259,
                2130969260,
                2130969773
        };
        // t has 4 entries that skip 2130969769, which appears in q3 instead. So t covers
        // 2130969767 to 2130969771 with one gap.
        t = new int[]{
                2130969767,
                2130969768,
                2130969770,
                2130969771
        };
        // u has three consecutive values, 2130969254 to 2130969256.
        u = new int[]{
                2130969254,
                2130969255,
                2130969256
        };
        // y has 4 entries, one small value followed by three large ones.
        y = new int[]{
                16843033,
                2130969756,
                2130969919,
                2130969920
        };
        // z has 4 entries. Its first, 16843074, also sits in x5, and the other three are
        // consecutive, 2130969915 to 2130969917.
        z = new int[]{
                16843074,
                2130969915,
                2130969916,
                2130969917
        };
        // A has 7 entries, none in the 2130968xxx range. Its first value, 16842804, also opens B,
        // u0, Q3, I7 and N7.
        A = new int[]{
                16842804,
                16843117,
                16843118,
                16843119,
                16843120,
                16843666,
                16843667
        };
        // B has 21 entries. Four of them, 2130969057, 2130969066, 2130969836 and 2130969891, are
        // also the last four of e6, and 2130969262 also closes M3 and Q3.
        B = new int[]{
                16842804,
                2130968640,
                2130968641,
                2130968642,
                2130968643,
                2130968644,
                2130968947,
                2130968948,
                2130968949,
                2130968950,
                2130968952,
                2130968953,
                2130968954,
                2130968955,
                2130969026,
                2130969057,
                2130969066,
                2130969169,
                2130969262,
                2130969836,
                2130969891
        };
        // C is the largest array, with 125 entries: two small values followed by 123 large ones,
        // all in ascending order. Its final ten entries are the consecutive run 2130970003 to
        // 2130970012.
        C = new int[]{
                16842839,
                16842926,
                2130968579,
                2130968580,
                2130968581,
                2130968582,
                2130968583,
                2130968584,
                2130968585,
                2130968586,
                2130968587,
                2130968588,
                2130968589,
                2130968590,
                2130968591,
                2130968593,
                2130968594,
                2130968595,
                2130968596,
                2130968597,
                2130968598,
                2130968599,
                2130968600,
                2130968601,
                2130968602,
                2130968603,
                2130968604,
                2130968605,
                2130968606,
                2130968607,
                2130968608,
                2130968609,
                2130968613,
                2130968615,
                2130968616,
                2130968617,
                2130968618,
                2130968639,
                2130968682,
                2130968700,
                2130968701,
                2130968702,
                2130968703,
                2130968704,
                2130968710,
                2130968711,
                2130968742,
                2130968752,
                2130968808,
                2130968809,
                2130968810,
                2130968812,
                2130968813,
                2130968814,
                2130968815,
                2130968832,
                2130968834,
                2130968845,
                2130968875,
                2130968924,
                2130968929,
                2130968930,
                2130968937,
                2130968942,
                2130968959,
                2130968960,
                2130968964,
                2130968965,
                2130968967,
                2130969093,
                2130969113,
                2130969265,
                2130969266,
                2130969267,
                2130969268,
                2130969271,
                2130969272,
                2130969273,
                2130969274,
                2130969275,
                2130969276,
                2130969277,
                2130969278,
                2130969279,
                2130969554,
                2130969555,
                2130969556,
                2130969585,
                2130969587,
                2130969629,
                2130969631,
                2130969632,
                2130969633,
                2130969658,
                2130969661,
                2130969663,
                2130969664,
                2130969748,
                2130969749,
                2130969799,
                2130969859,
                2130969861,
                2130969862,
                2130969863,
                2130969865,
                2130969866,
                2130969867,
                2130969868,
                2130969879,
                2130969880,
                2130969936,
                2130969937,
                2130969939,
                2130969940,
                2130969988,
                2130970003,
                2130970004,
                2130970005,
                2130970006,
                2130970007,
                2130970008,
                2130970009,
                2130970010,
                2130970011,
                2130970012
        };
        // D has 12 entries, starting 2130968647 and ending with two consecutive values, 2130969985
        // and 2130969986.
        D = new int[]{
                2130968647,
                2130968657,
                2130968658,
                2130968660,
                2130968661,
                2130968662,
                2130969095,
                2130969096,
                2130969416,
                2130969524,
                2130969985,
                2130969986
        };
        // Q has 9 entries: 16843065 and then eight larger values.
        Q = new int[]{
                16843065,
                2130969085,
                2130969120,
                2130969458,
                2130969675,
                2130969677,
                2130969948,
                2130969951,
                2130969953
        };
        // R has 12 entries, including the run 2130969014 to 2130969018. It shares 2130968655,
        // 2130969547, 2130969549 and 2130969550 with V.
        R = new int[]{
                2130968655,
                2130968968,
                2130969014,
                2130969015,
                2130969016,
                2130969017,
                2130969018,
                2130969088,
                2130969515,
                2130969547,
                2130969549,
                2130969550
        };
        // S has two entries, one small and one large.
        S = new int[]{
                16843072,
                2130969136
        };
        // V has 22 entries. Positions 13 to 19 hold exactly the seven values of h2, so V[13]
        // equals h2[0] and V[19] equals h2[6]. Its last two, 2130969668 and 2130969671, are the
        // full content of J3.
        V = new int[]{
                16843039,
                16843040,
                16843840,
                2130968655,
                2130968669,
                2130968670,
                2130968671,
                2130968672,
                2130968673,
                2130968675,
                2130968676,
                2130968677,
                2130969073,
                2130969373,
                2130969374,
                2130969375,
                2130969547,
                2130969549,
                2130969550,
                2130969553,
                2130969668,
                2130969671
        };
        // r0 holds one entry, at index 0.
        r0 = new int[]{
                2130968623
        };
        // s0 has 13 entries. Its tail holds five of the seven consecutive values that open g5,
        // missing 2130968868 and 2130968871.
        s0 = new int[]{
                16843071,
                16843072,
                2130968721,
                2130968722,
                2130968723,
                2130968725,
                2130968726,
                2130968727,
                2130968866,
                2130968867,
                2130968869,
                2130968870,
                2130968872
        };
        // u0 has 42 entries: seven values below 2130968xxx followed by 35 larger ones. It ends in
        // the same order as several others, with 2130969668, 2130969671 and then 2130969679.
        u0 = new int[]{
                16842804,
                16842901,
                16842904,
                16842923,
                16843039,
                16843087,
                16843237,
                2130968745,
                2130968746,
                2130968750,
                2130968751,
                2130968753,
                2130968754,
                2130968755,
                2130968757,
                2130968758,
                2130968759,
                2130968760,
                2130968761,
                2130968762,
                2130968763,
                2130968768,
                2130968769,
                2130968770,
                2130968772,
                2130968788,
                2130968789,
                2130968790,
                2130968791,
                2130968792,
                2130968793,
                2130968794,
                2130968984,
                2130969086,
                2130969100,
                2130969105,
                2130969644,
                2130969668,
                2130969671,
                2130969679,
                2130969881,
                2130969896
        };
        // j1 has 7 entries. Its values 2130969665 and 2130969690 are also S2's last two, but in j1
        // they are not adjacent because 2130969688 sits between them.
        j1 = new int[]{
                2130968744,
                2130968764,
                2130968765,
                2130968766,
                2130969665,
                2130969688,
                2130969690
        };
        // r1 has three entries: 2130969121, then 2130969123 and 2130969124, with 2130969122
        // absent.
        r1 = new int[]{
                2130969121,
                2130969123,
                2130969124
        };
        // s1 has two entries, 2130968784 and 2130968787.
        s1 = new int[]{
                2130968784,
                2130968787
        };
        // v1 has three entries. Its middle one, 2130969404, is the only value in M4.
        v1 = new int[]{
                2130968785,
                2130969404,
                2130969666
        };
        // z1 has 23 entries, including the run 2130968999 to 2130969006.
        z1 = new int[]{
                2130968799,
                2130968800,
                2130968801,
                2130968873,
                2130968999,
                2130969000,
                2130969001,
                2130969002,
                2130969003,
                2130969004,
                2130969005,
                2130969006,
                2130969013,
                2130969068,
                2130969419,
                2130969653,
                2130969655,
                2130969774,
                2130969921,
                2130969923,
                2130969924,
                2130969931,
                2130969935
        };
        // A1 has two consecutive values, 2130969183 and 2130969184.
        A1 = new int[]{
                2130969183,
                2130969184
        };
        // B1 has 5 entries. Its first, 16843173, also opens f2 and appears in k4.
        B1 = new int[]{
                16843173,
                16843551,
                16844359,
                2130968624,
                2130969165
        };
        // C1 has 4 entries. Its third, 2130968712, also opens B3 and G3.
        C1 = new int[]{
                16843015,
                2130968705,
                2130968712,
                2130968713
        };
        // D1 has 124 entries: 27 small values, then 97 larger ones. The large part includes the
        // run 2130969188 to 2130969243 with a few gaps, a run it shares with E1, G1 and n2.
        D1 = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130968628,
                2130968629,
                2130968664,
                2130968665,
                2130968666,
                2130968740,
                2130968855,
                2130968856,
                2130968946,
                2130969037,
                2130969038,
                2130969039,
                2130969040,
                2130969041,
                2130969042,
                2130969043,
                2130969044,
                2130969045,
                2130969046,
                2130969047,
                2130969048,
                2130969049,
                2130969051,
                2130969052,
                2130969053,
                2130969054,
                2130969055,
                2130969076,
                2130969188,
                2130969189,
                2130969190,
                2130969191,
                2130969192,
                2130969193,
                2130969194,
                2130969195,
                2130969196,
                2130969197,
                2130969198,
                2130969199,
                2130969200,
                2130969201,
                2130969202,
                2130969203,
                2130969204,
                2130969205,
                2130969206,
                2130969207,
                2130969208,
                2130969209,
                2130969210,
                2130969211,
                2130969212,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969217,
                2130969218,
                2130969219,
                2130969220,
                2130969221,
                2130969222,
                2130969223,
                2130969224,
                2130969225,
                2130969226,
                2130969227,
                2130969228,
                2130969229,
                2130969230,
                2130969231,
                2130969232,
                2130969233,
                2130969235,
                2130969236,
                2130969237,
                2130969238,
                2130969239,
                2130969240,
                2130969241,
                2130969242,
                2130969243,
                2130969248,
                2130969258,
                2130969491,
                2130969492,
                2130969562,
                2130969574,
                2130969579,
                2130969623,
                2130969624,
                2130969625,
                2130969956,
                2130969958,
                2130969960,
                2130969993
        };
        // E1 has 115 entries. It shares much of D1's content but includes values D1 lacks, such as
        // 16842965 to 16842969 and 2130968776 to 2130968780.
        E1 = new int[]{
                16842948,
                16842965,
                16842966,
                16842967,
                16842968,
                16842969,
                16842972,
                16842996,
                16842997,
                16842998,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843699,
                16843700,
                16843701,
                16843702,
                16843840,
                16844091,
                16844092,
                2130968664,
                2130968665,
                2130968666,
                2130968740,
                2130968776,
                2130968777,
                2130968778,
                2130968779,
                2130968780,
                2130968852,
                2130968855,
                2130968856,
                2130969037,
                2130969038,
                2130969039,
                2130969040,
                2130969041,
                2130969042,
                2130969043,
                2130969044,
                2130969045,
                2130969046,
                2130969047,
                2130969048,
                2130969049,
                2130969051,
                2130969052,
                2130969053,
                2130969054,
                2130969055,
                2130969076,
                2130969177,
                2130969188,
                2130969189,
                2130969190,
                2130969191,
                2130969192,
                2130969193,
                2130969194,
                2130969195,
                2130969196,
                2130969197,
                2130969198,
                2130969199,
                2130969200,
                2130969201,
                2130969202,
                2130969203,
                2130969204,
                2130969205,
                2130969206,
                2130969207,
                2130969208,
                2130969209,
                2130969210,
                2130969211,
                2130969212,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969217,
                2130969218,
                2130969219,
                2130969220,
                2130969221,
                2130969222,
                2130969223,
                2130969224,
                2130969225,
                2130969226,
                2130969227,
                2130969228,
                2130969229,
                2130969230,
                2130969231,
                2130969232,
                2130969233,
                2130969235,
                2130969236,
                2130969237,
                2130969238,
                2130969239,
                2130969240,
                2130969241,
                2130969242,
                2130969243,
                2130969248,
                2130969250,
                2130969258
        };
        // F1 has two entries.
        F1 = new int[]{
                2130968858,
                2130969578
        };
        // G1 has 122 entries. It equals D1 plus 16843189, 16843190, 2130968851 and 2130968922,
        // minus 2130969206, 2130969229, 2130969623, 2130969624, 2130969956 and 2130969993: 124 + 4
        // - 6 = 122.
        G1 = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843189,
                16843190,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130968628,
                2130968629,
                2130968664,
                2130968665,
                2130968666,
                2130968740,
                2130968851,
                2130968855,
                2130968856,
                2130968922,
                2130968946,
                2130969037,
                2130969038,
                2130969039,
                2130969040,
                2130969041,
                2130969042,
                2130969043,
                2130969044,
                2130969045,
                2130969046,
                2130969047,
                2130969048,
                2130969049,
                2130969051,
                2130969052,
                2130969053,
                2130969054,
                2130969055,
                2130969076,
                2130969188,
                2130969189,
                2130969190,
                2130969191,
                2130969192,
                2130969193,
                2130969194,
                2130969195,
                2130969196,
                2130969197,
                2130969198,
                2130969199,
                2130969200,
                2130969201,
                2130969202,
                2130969203,
                2130969204,
                2130969205,
                2130969207,
                2130969208,
                2130969209,
                2130969210,
                2130969211,
                2130969212,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969217,
                2130969218,
                2130969219,
                2130969220,
                2130969221,
                2130969222,
                2130969223,
                2130969224,
                2130969225,
                2130969226,
                2130969227,
                2130969228,
                2130969230,
                2130969231,
                2130969232,
                2130969233,
                2130969235,
                2130969236,
                2130969237,
                2130969238,
                2130969239,
                2130969240,
                2130969241,
                2130969242,
                2130969243,
                2130969248,
                2130969258,
                2130969491,
                2130969492,
                2130969562,
                2130969574,
                2130969579,
                2130969625,
                2130969958,
                2130969960
        };
        // H1 has two entries, 2130969164 and 2130969772.
        H1 = new int[]{
                2130969164,
                2130969772
        };
        // I1 has 7 entries, beginning with the same value as b.
        I1 = new int[]{
                16842931,
                2130969180,
                2130969181,
                2130969182,
                2130969234,
                2130969246,
                2130969247
        };
        // J1 has 11 entries. They cover 2130968897 to 2130968906 except 2130968903, which appears
        // in a instead, and end with 2130969455.
        J1 = new int[]{
                2130968637,
                2130968897,
                2130968898,
                2130968899,
                2130968900,
                2130968901,
                2130968902,
                2130968904,
                2130968905,
                2130968906,
                2130969455
        };
        // K1 has 8 entries, the first two consecutive.
        K1 = new int[]{
                2130968635,
                2130968636,
                2130968663,
                2130968807,
                2130968951,
                2130969072,
                2130969747,
                2130969903
        };
        // L1 holds only 2130968968. That value also appears in a, k, R, M1, Q1, y2, q4, G4 and j5,
        // each at a different index.
        L1 = new int[]{
                2130968968
        };
        // M1 has 6 entries, including the 2130968968 that is the only entry of L1.
        M1 = new int[]{
                2130968798,
                2130968968,
                2130969007,
                2130969086,
                2130969679,
                2130969684
        };
        // N1 has two consecutive values. Its first, 2130968667, is the only value of R1.
        N1 = new int[]{
                2130968667,
                2130968668
        };
        // Q1 has 17 entries, starting with 16842766, which also opens b4 and h5.
        Q1 = new int[]{
                16842766,
                2130968655,
                2130968656,
                2130968681,
                2130968968,
                2130968984,
                2130969019,
                2130969020,
                2130969086,
                2130969098,
                2130969418,
                2130969602,
                2130969644,
                2130969668,
                2130969671,
                2130969679,
                2130969977
        };
        // R1 holds one entry, equal to N1[0].
        R1 = new int[]{
                2130968667
        };
        // T1 has 5 entries spread across the large range.
        T1 = new int[]{
                2130968913,
                2130969097,
                2130969153,
                2130969263,
                2130969987
        };
        // W1 has seven consecutive values, 2130969058 to 2130969064. Any index i from 0 to 6
        // yields 2130969058 + i.
        W1 = new int[]{
                2130969058,
                2130969059,
                2130969060,
                2130969061,
                2130969062,
                2130969063,
                2130969064
        };
        // X1 has 10 entries: five small values, then five large ones.
        X1 = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969056,
                2130969065,
                2130969066,
                2130969067,
                2130969965
        };
        // Y1 has three entries, two small and one large.
        Y1 = new int[]{
                16843017,
                16843264,
                2130969069
        };
        // c2 has three entries. d2 holds the same first and last values without the middle
        // 16842960.
        c2 = new int[]{
                16842755,
                16842960,
                16842961
        };
        // d2 has two entries, so d2[1] equals c2[2], not c2[1].
        d2 = new int[]{
                16842755,
                16842961
        };
        // e2 has 12 entries, all below the 2130968xxx range.
        e2 = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        // f2 has two entries, the first shared with B1 and k4.
        f2 = new int[]{
                16843173,
                16844052
        };
        // g2 has 14 entries, including the run 2130969114 to 2130969117.
        g2 = new int[]{
                2130968626,
                2130968678,
                2130968699,
                2130968874,
                2130968894,
                2130969114,
                2130969115,
                2130969116,
                2130969117,
                2130969545,
                2130969646,
                2130969647,
                2130969650,
                2130969995
        };
        // h2 has 7 entries, matching V from index 13 through 19 in the same order.
        h2 = new int[]{
                2130969373,
                2130969374,
                2130969375,
                2130969547,
                2130969549,
                2130969550,
                2130969553
        };
        // i2 has 19 entries. The first ten are the consecutive run 16843551 to 16843560.
        i2 = new int[]{
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130968896,
                2130969071,
                2130969491,
                2130969493,
                2130969956,
                2130969958,
                2130969960
        };
        // j2 has 21 entries. It matches l2 except at the end, where j2 ends with 2130969997 to
        // 2130970001 and l2 ends with 2130969996 to 2130970000. The same index near the end
        // therefore yields values one apart.
        j2 = new int[]{
                16843551,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130968896,
                2130969071,
                2130969491,
                2130969493,
                2130969958,
                2130969960,
                2130969997,
                2130969998,
                2130969999,
                2130970000,
                2130970001
        };
        // k2 has 12 entries, including the run 2130969567 to 2130969570.
        k2 = new int[]{
                2130968896,
                2130968946,
                2130969071,
                2130969162,
                2130969493,
                2130969562,
                2130969567,
                2130969568,
                2130969569,
                2130969570,
                2130969691,
                2130969958
        };
        // l2 has 21 entries. Its first sixteen equal j2's first sixteen, and from index 16 each
        // value is one less than j2's at the same index: l2[16] is 2130969996 where j2[16] is
        // 2130969997.
        l2 = new int[]{
                16843551,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130968896,
                2130969071,
                2130969491,
                2130969493,
                2130969958,
                2130969960,
                2130969996,
                2130969997,
                2130969998,
                2130969999,
                2130970000
        };
        // m2 has 13 entries, ending with two runs of three: 2130969962 to 2130969964 and
        // 2130969990 to 2130969992.
        m2 = new int[]{
                2130969071,
                2130969493,
                2130969494,
                2130969495,
                2130969532,
                2130969534,
                2130969535,
                2130969962,
                2130969963,
                2130969964,
                2130969990,
                2130969991,
                2130969992
        };
        // n2 has 76 entries. Within its run from 2130969188 upward it skips 2130969222, a value
        // that L4 does hold.
        n2 = new int[]{
                16842948,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843701,
                16843702,
                2130968664,
                2130968665,
                2130968666,
                2130968740,
                2130968855,
                2130968856,
                2130969076,
                2130969188,
                2130969189,
                2130969190,
                2130969191,
                2130969192,
                2130969193,
                2130969194,
                2130969195,
                2130969196,
                2130969197,
                2130969198,
                2130969199,
                2130969200,
                2130969201,
                2130969202,
                2130969203,
                2130969204,
                2130969205,
                2130969206,
                2130969207,
                2130969208,
                2130969209,
                2130969210,
                2130969211,
                2130969212,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969217,
                2130969218,
                2130969219,
                2130969220,
                2130969221,
                2130969223,
                2130969224,
                2130969225,
                2130969226,
                2130969227,
                2130969228,
                2130969229,
                2130969230,
                2130969231,
                2130969232,
                2130969233,
                2130969235,
                2130969236,
                2130969237,
                2130969238,
                2130969239,
                2130969240,
                2130969241,
                2130969242,
                2130969243,
                2130969248,
                2130969258,
                2130969417,
                2130969422,
                2130969457,
                2130969461
        };
        // o2 has 9 entries: five small values, then four large ones.
        o2 = new int[]{
                16842927,
                16842948,
                16843046,
                16843047,
                16843048,
                2130968935,
                2130968940,
                2130969452,
                2130969678
        };
        // p2 has 4 entries, all small, and starts with the same value as b.
        p2 = new int[]{
                16842931,
                16842996,
                16842997,
                16843137
        };
        // q2 has two entries, 2130969118 and 2130969122.
        q2 = new int[]{
                2130969118,
                2130969122
        };
        // r2 has two consecutive small values.
        r2 = new int[]{
                16843436,
                16843437
        };
        // s2 has four consecutive values, 2130968648 to 2130968651.
        s2 = new int[]{
                2130968648,
                2130968649,
                2130968650,
                2130968651
        };
        // t2 has six consecutive values, 2130969376 to 2130969381. Index i maps to 2130969376 + i
        // for i from 0 to 5.
        t2 = new int[]{
                2130969376,
                2130969377,
                2130969378,
                2130969379,
                2130969380,
                2130969381
        };
        // u2 has three entries. Its last two are consecutive.
        u2 = new int[]{
                16843296,
                2130969685,
                2130969686
        };
        // y2 has 21 entries. Its entries at indices 1 to 4 are the same four values that open f3,
        // and its last three match q3's last three.
        y2 = new int[]{
                16842964,
                16843191,
                16843192,
                16843193,
                16843194,
                16843237,
                2130968655,
                2130968656,
                2130968882,
                2130968968,
                2130969099,
                2130969101,
                2130969102,
                2130969103,
                2130969106,
                2130969107,
                2130969644,
                2130969668,
                2130969671,
                2130969775,
                2130969776
        };
        // S2 has three entries, two of which also appear in j1.
        S2 = new int[]{
                2130968743,
                2130969665,
                2130969690
        };
        // W2 has 10 entries and ends with 2130970016. That value still fits an int, since
        // 2147483647 - 2130970016 leaves 16513631 to spare.
        W2 = new int[]{
                16843277,
                2130968909,
                2130968910,
                2130968911,
                2130968912,
                2130969522,
                2130969630,
                2130970014,
                2130970015,
                2130970016
        };
        // f3 has 10 entries. The first four, 16843191 to 16843194, also appear consecutively in
        // y2.
        f3 = new int[]{
                16843191,
                16843192,
                16843193,
                16843194,
                2130969134,
                2130969146,
                2130969147,
                2130969154,
                2130969155,
                2130969159
        };
        // q3 has 13 entries, including 2130969769, the value missing from t's run.
        q3 = new int[]{
                16843237,
                2130968724,
                2130968745,
                2130968747,
                2130968748,
                2130968749,
                2130968750,
                2130969644,
                2130969668,
                2130969671,
                2130969769,
                2130969775,
                2130969776
        };
        // B3 has three entries. G3 is B3 without its middle value 2130968739.
        B3 = new int[]{
                2130968712,
                2130968739,
                2130969979
        };
        // F3 has 5 entries.
        F3 = new int[]{
                2130968936,
                2130968938,
                2130968939,
                2130968941,
                2130969170
        };
        // G3 has two entries, so G3[1] equals B3[2], not B3[1].
        G3 = new int[]{
                2130968712,
                2130969979
        };
        // J3 has two entries. The same pair appears in V, u0, Q1, y2, q3, G4, g5 and u6.
        J3 = new int[]{
                2130969668,
                2130969671
        };
        // M3 has three entries. It differs from Q3 only at index 0, where Q3 holds 16842804
        // instead of 16843958.
        M3 = new int[]{
                16843958,
                16844159,
                2130969262
        };
        // Q3 has three entries. Its last two match M3's last two.
        Q3 = new int[]{
                16842804,
                16844159,
                2130969262
        };
        // U3 has two entries.
        U3 = new int[]{
                2130968786,
                2130969163
        };
        // V3 has 5 entries.
        V3 = new int[]{
                2130969282,
                2130969284,
                2130969515,
                2130969784,
                2130969922
        };
        // b4 has six small values. c4 contains five of them but not 16843232.
        b4 = new int[]{
                16842766,
                16842960,
                16843156,
                16843230,
                16843231,
                16843232
        };
        // c4 has 23 entries, 13 small and 10 large. It starts with 16842754, the same first value
        // as z5.
        c4 = new int[]{
                16842754,
                16842766,
                16842960,
                16843014,
                16843156,
                16843230,
                16843231,
                16843233,
                16843234,
                16843235,
                16843236,
                16843237,
                16843375,
                2130968592,
                2130968610,
                2130968612,
                2130968625,
                2130968859,
                2130969106,
                2130969107,
                2130969529,
                2130969676,
                2130969942
        };
        // d4 has 9 entries, including the run 16843052 to 16843057.
        d4 = new int[]{
                16842926,
                16843052,
                16843053,
                16843054,
                16843055,
                16843056,
                16843057,
                2130969601,
                2130969777
        };
        // e4 has six consecutive values, 2130969462 to 2130969467.
        e4 = new int[]{
                2130969462,
                2130969463,
                2130969464,
                2130969465,
                2130969466,
                2130969467
        };
        // f4 has 10 entries, the first two consecutive.
        f4 = new int[]{
                2130968628,
                2130968629,
                2130968946,
                2130969490,
                2130969492,
                2130969562,
                2130969623,
                2130969624,
                2130969625,
                2130969958
        };
        // g4 has two entries.
        g4 = new int[]{
                2130969533,
                2130969536
        };
        // h4 has 6 entries.
        h4 = new int[]{
                2130968632,
                2130968895,
                2130969177,
                2130969468,
                2130969491,
                2130969680
        };
        // i4 has two entries. Its second, 2130969178, also appears in P7.
        i4 = new int[]{
                2130968914,
                2130969178
        };
        // j4 has three consecutive values, 2130969833 to 2130969835.
        j4 = new int[]{
                2130969833,
                2130969834,
                2130969835
        };
        // k4 has 5 entries: three small, two large.
        k4 = new int[]{
                16843093,
                16843097,
                16843173,
                2130969372,
                2130969668
        };
        // q4 has 14 entries. Several of them, such as 2130969133, 2130969145 and 2130969453, also
        // appear in G4.
        q4 = new int[]{
                2130968655,
                2130968968,
                2130969132,
                2130969133,
                2130969138,
                2130969139,
                2130969143,
                2130969144,
                2130969145,
                2130969157,
                2130969158,
                2130969159,
                2130969168,
                2130969453
        };
        // F4 has 5 entries. Its first, 2130969079, also appears in G4.
        F4 = new int[]{
                2130969079,
                2130969141,
                2130969454,
                2130969547,
                2130969553
        };
        // G4 has 35 entries: four small values, then 31 large ones.
        G4 = new int[]{
                16842931,
                16842964,
                16842973,
                16843039,
                2130968684,
                2130968938,
                2130968939,
                2130968957,
                2130968968,
                2130969079,
                2130969133,
                2130969135,
                2130969137,
                2130969138,
                2130969139,
                2130969140,
                2130969145,
                2130969146,
                2130969147,
                2130969148,
                2130969149,
                2130969150,
                2130969151,
                2130969152,
                2130969156,
                2130969159,
                2130969160,
                2130969453,
                2130969668,
                2130969671,
                2130969778,
                2130969779,
                2130969780,
                2130969781,
                2130969943
        };
        // H4 has two entries.
        H4 = new int[]{
                2130968783,
                2130969831
        };
        // I4 has 19 entries, including the run 2130969751 to 2130969755.
        I4 = new int[]{
                2130968638,
                2130968943,
                2130968944,
                2130968945,
                2130969261,
                2130969413,
                2130969421,
                2130969496,
                2130969520,
                2130969538,
                2130969645,
                2130969751,
                2130969752,
                2130969753,
                2130969754,
                2130969755,
                2130969944,
                2130969945,
                2130969946
        };
        // J4 has three entries. Its first, 16843126, also appears in s5.
        J4 = new int[]{
                16843126,
                16843465,
                2130969544
        };
        // K4 holds a single entry.
        K4 = new int[]{
                2130969766
        };
        // L4 has 5 entries and holds 2130969222, which n2 skips.
        L4 = new int[]{
                16842972,
                16843551,
                2130969222,
                2130969491,
                2130969993
        };
        // M4 holds one entry, equal to v1[1].
        M4 = new int[]{
                2130969404
        };
        // O4 has two entries.
        O4 = new int[]{
                2130969459,
                2130969983
        };
        // P4 has two entries.
        P4 = new int[]{
                2130969546,
                2130969552
        };
        // Q4 has 12 entries, including the run 2130969021 to 2130969025.
        Q4 = new int[]{
                16842948,
                16842987,
                16842993,
                2130969021,
                2130969022,
                2130969023,
                2130969024,
                2130969025,
                2130969179,
                2130969643,
                2130969746,
                2130969757
        };
        // R4 holds one entry.
        R4 = new int[]{
                2130969127
        };
        // S4 holds one entry.
        S4 = new int[]{
                2130968674
        };
        // U4 has 17 entries: four small, then thirteen large.
        U4 = new int[]{
                16842970,
                16843039,
                16843296,
                16843364,
                2130968788,
                2130968850,
                2130968916,
                2130969074,
                2130969108,
                2130969176,
                2130969626,
                2130969627,
                2130969656,
                2130969657,
                2130969782,
                2130969791,
                2130969994
        };
        // V4 has 10 entries covering 2130968877 to 2130968887 without 2130968882: eleven values
        // minus one.
        V4 = new int[]{
                2130968877,
                2130968878,
                2130968879,
                2130968880,
                2130968881,
                2130968883,
                2130968884,
                2130968885,
                2130968886,
                2130968887
        };
        // g5 has 11 entries. The first seven are the consecutive run 2130968866 to 2130968872, and
        // s0 holds five of them.
        g5 = new int[]{
                2130968866,
                2130968867,
                2130968868,
                2130968869,
                2130968870,
                2130968871,
                2130968872,
                2130969668,
                2130969671,
                2130969775,
                2130969776
        };
        // h5 has 22 entries: five small, then seventeen large.
        h5 = new int[]{
                16842766,
                16842788,
                16843078,
                16843486,
                16843487,
                2130969077,
                2130969078,
                2130969166,
                2130969167,
                2130969904,
                2130969905,
                2130969906,
                2130969907,
                2130969908,
                2130969912,
                2130969913,
                2130969914,
                2130969918,
                2130969948,
                2130969949,
                2130969950,
                2130969952
        };
        // i5 has three consecutive values, 2130969743 to 2130969745.
        i5 = new int[]{
                2130969743,
                2130969744,
                2130969745
        };
        // j5 has 8 entries.
        j5 = new int[]{
                16843039,
                2130968611,
                2130968630,
                2130968652,
                2130968655,
                2130968656,
                2130968968,
                2130969414
        };
        // s5 has 5 entries. Its last, 2130969586, also appears in a and M7.
        s5 = new int[]{
                16842930,
                16843126,
                16843131,
                16843362,
                2130969586
        };
        // t5 has two entries. Its second, 2130968857, also opens Q7.
        t5 = new int[]{
                16842960,
                2130968857
        };
        // u5 repeats h's six values in the same order, as a separate array.
        u5 = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
        };
        // v5 holds one entry, equal to i[1] and j[0].
        v5 = new int[]{
                16843161
        };
        // w5 holds one entry.
        w5 = new int[]{
                2130968917
        };
        // x5 has 14 entries, three small and eleven large.
        x5 = new int[]{
                16843044,
                16843045,
                16843074,
                2130969682,
                2130969750,
                2130969795,
                2130969796,
                2130969800,
                2130969909,
                2130969910,
                2130969911,
                2130969947,
                2130969954,
                2130969955
        };
        // y5 holds one entry, 2130969979, which also ends B3 and G3.
        y5 = new int[]{
                2130969979
        };
        // z5 has three small values and shares its first with c4.
        z5 = new int[]{
                16842754,
                16842994,
                16843087
        };
        // D5 has 26 entries covering 2130969803 to 2130969830, without 2130969825 and 2130969827.
        // That is 28 values minus two, so from index 22 on the index no longer maps to 2130969803
        // plus the index.
        D5 = new int[]{
                2130969803,
                2130969804,
                2130969805,
                2130969806,
                2130969807,
                2130969808,
                2130969809,
                2130969810,
                2130969811,
                2130969812,
                2130969813,
                2130969814,
                2130969815,
                2130969816,
                2130969817,
                2130969818,
                2130969819,
                2130969820,
                2130969821,
                2130969822,
                2130969823,
                2130969824,
                2130969826,
                2130969828,
                2130969829,
                2130969830
        };
        // e6 has 16 entries: twelve small values, then the four large ones it shares with B.
        e6 = new int[]{
                16842901,
                16842902,
                16842903,
                16842904,
                16842906,
                16842907,
                16843105,
                16843106,
                16843107,
                16843108,
                16843692,
                16844165,
                2130969057,
                2130969066,
                2130969836,
                2130969891
        };
        // s6 holds one entry.
        s6 = new int[]{
                2130969886
        };
        // u6 has 67 entries: seven small values, then sixty large ones in several consecutive
        // runs.
        u6 = new int[]{
                16842766,
                16842906,
                16843039,
                16843071,
                16843088,
                16843095,
                16843098,
                2130968688,
                2130968689,
                2130968690,
                2130968691,
                2130968692,
                2130968693,
                2130968694,
                2130968695,
                2130968696,
                2130968697,
                2130968698,
                2130968888,
                2130968889,
                2130968890,
                2130968891,
                2130968892,
                2130968893,
                2130968975,
                2130968976,
                2130968977,
                2130968978,
                2130968979,
                2130968980,
                2130968988,
                2130968989,
                2130968990,
                2130968991,
                2130968992,
                2130968993,
                2130968994,
                2130968998,
                2130969081,
                2130969082,
                2130969083,
                2130969084,
                2130969089,
                2130969090,
                2130969091,
                2130969092,
                2130969557,
                2130969558,
                2130969559,
                2130969560,
                2130969561,
                2130969575,
                2130969576,
                2130969577,
                2130969598,
                2130969599,
                2130969600,
                2130969668,
                2130969671,
                2130969760,
                2130969761,
                2130969762,
                2130969763,
                2130969764,
                2130969788,
                2130969789,
                2130969790
        };
        // I7 has three entries, opening with 16842804 as A does, then two consecutive large
        // values.
        I7 = new int[]{
                16842804,
                2130968982,
                2130968983
        };
        // M7 has 30 entries. It shares 2130968860 to 2130968865 and several later values with a.
        M7 = new int[]{
                16842927,
                16843072,
                2130968706,
                2130968796,
                2130968797,
                2130968860,
                2130968861,
                2130968862,
                2130968863,
                2130968864,
                2130968865,
                2130969281,
                2130969283,
                2130969415,
                2130969453,
                2130969513,
                2130969514,
                2130969586,
                2130969783,
                2130969785,
                2130969786,
                2130969921,
                2130969925,
                2130969926,
                2130969927,
                2130969928,
                2130969929,
                2130969930,
                2130969932,
                2130969933
        };
        // N7 has 8 entries: seven small values and 2130968655 last.
        N7 = new int[]{
                16842804,
                16842904,
                16842965,
                16842998,
                16843071,
                16843072,
                16843087,
                2130968655
        };
        // O7 has 12 entries: the run 16843552 to 16843560, then 16843770, 16843840 and 2130969956.
        O7 = new int[]{
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130969956
        };
        // P7 has 11 entries and starts with 16842960, a value also in i, c2, t5 and U7.
        P7 = new int[]{
                16842960,
                2130968645,
                2130968853,
                2130968854,
                2130968962,
                2130969178,
                2130969488,
                2130969562,
                2130969758,
                2130969957,
                2130969959
        };
        // Q7 has 5 entries: 2130968857, then the consecutive run 2130969639 to 2130969642.
        Q7 = new int[]{
                2130968857,
                2130969639,
                2130969640,
                2130969641,
                2130969642
        };
        // R7 has 5 entries, two small and three large.
        R7 = new int[]{
                16842752,
                16842970,
                2130969548,
                2130969551,
                2130969901
        };
        // S7 has three entries. Its last two are consecutive and also appear together in y2 and
        // Q1.
        S7 = new int[]{
                16842964,
                2130968655,
                2130968656
        };
        // T7 holds one entry, 16842948, which also begins D1, E1, G1, n2 and Q4.
        T7 = new int[]{
                16842948
        };
        // U7 has three small values. It shares 16842994 with g and z5 and ends the static block,
        // the last array assigned.
        U7 = new int[]{
                16842960,
                16842994,
                16842995
        };
    }
}
