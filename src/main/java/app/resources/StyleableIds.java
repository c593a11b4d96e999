/*
 * Holds fixed lookup data as public static fields of one final class, with no methods and no
 * logic: a long run of int constants with values from 0 to 66, then int arrays whose entries are
 * large positive numbers. The int constants are compile-time constants, so javac copies each value
 * into every class that reads it. The arrays are built once, in declaration order, when the class
 * is initialized, and every reader then shares them. No field refers to another, so nothing in
 * this class ties a particular small constant to a particular array.
 */
package app.resources;

/**
 * Declared final, so no subclass can add fields under this name. Every member is static, so
 * callers read values through the class name. After class initialization nothing here changes
 * unless some code writes into an element of one of the arrays.
 */
public final class StyleableIds {
    /**
     * Holds 4. A static final int set from a literal is a constant variable, so a class compiled
     * against StyleableIds.idA keeps its own copy of 4. Editing the value here changes nothing in
     * that class until it is recompiled as well.
     */
    public static final int idA = 4;
    public static final int idA0 = 14;
    /**
     * Holds 1, the same value as idE7, idM and several other fields. Because values repeat, a
     * switch that used both idA3 and idE7 as case labels would be rejected as a duplicate label. A
     * value of 1 on its own cannot show which name produced it.
     */
    public static final int idA3 = 1;
    public static final int idA4 = 12;
    public static final int idA5 = 2;
    public static final int idA6 = 11;
    /**
     * At 65, only idB7's 66 is larger among the int constants. Used as an index, 65 needs an array
     * of at least 66 entries. Against a shorter array, such as styleablea with last index 28, the
     * read throws ArrayIndexOutOfBoundsException.
     */
    public static final int idA7 = 65;
    public static final int idB = 5;
    public static final int idB0 = 15;
    public static final int idB3 = 2;
    public static final int idB4 = 13;
    public static final int idB5 = 3;
    public static final int idB6 = 12;
    /**
     * Holds 66, the largest of the int constants. The names ending in 7 rise by one per letter
     * from ida7 at 37 through idz7 at 64, then idA7 at 65 and idB7 at 66. The one break is idu7,
     * which jumps from idt7's 56 to 59, so no value in that series can be worked out from its
     * letter.
     */
    public static final int idB7 = 66;
    public static final int idC = 6;
    public static final int idC0 = 16;
    /**
     * Zero is the most frequent value here: idC2, idD7, idE3, idG1, idG2, idL, idO and many others
     * hold it. As an index, 0 picks the first element of any non-empty array, but it still fails
     * on styleabled, which has no elements.
     */
    public static final int idC2 = 0;
    public static final int idC5 = 4;
    public static final int idC6 = 13;
    public static final int idD = 7;
    public static final int idD0 = 17;
    public static final int idD2 = 1;
    public static final int idD5 = 5;
    public static final int idD6 = 14;
    public static final int idD7 = 0;
    public static final int idE = 8;
    public static final int idE0 = 18;
    public static final int idE2 = 2;
    public static final int idE3 = 0;
    public static final int idE5 = 6;
    public static final int idE6 = 15;
    public static final int idE7 = 1;
    public static final int idF = 9;
    public static final int idF0 = 19;
    public static final int idF3 = 1;
    public static final int idF5 = 7;
    public static final int idF6 = 16;
    public static final int idF7 = 2;
    public static final int idG = 10;
    public static final int idG0 = 20;
    public static final int idG1 = 0;
    public static final int idG2 = 0;
    public static final int idG5 = 8;
    public static final int idG6 = 17;
    public static final int idH = 11;
    public static final int idH0 = 21;
    public static final int idH1 = 1;
    public static final int idH2 = 1;
    public static final int idH3 = 0;
    public static final int idH5 = 9;
    public static final int idH6 = 18;
    public static final int idI0 = 22;
    public static final int idI2 = 2;
    public static final int idI3 = 1;
    public static final int idI5 = 10;
    public static final int idI6 = 19;
    public static final int idJ0 = 23;
    public static final int idJ1 = 0;
    public static final int idJ2 = 3;
    public static final int idJ5 = 11;
    public static final int idJ6 = 20;
    public static final int idK0 = 24;
    public static final int idK1 = 1;
    public static final int idK2 = 4;
    public static final int idK3 = 0;
    public static final int idK4 = 0;
    public static final int idK5 = 12;
    public static final int idK6 = 21;
    public static final int idL = 0;
    public static final int idL0 = 25;
    public static final int idL1 = 2;
    public static final int idL2 = 5;
    public static final int idL3 = 1;
    public static final int idL5 = 13;
    public static final int idL6 = 22;
    public static final int idM = 1;
    public static final int idM0 = 26;
    public static final int idM1 = 3;
    public static final int idM2 = 6;
    public static final int idM3 = 2;
    public static final int idM5 = 14;
    public static final int idM6 = 23;
    public static final int idN0 = 27;
    public static final int idN1 = 4;
    public static final int idN2 = 7;
    public static final int idN5 = 15;
    public static final int idN6 = 24;
    /**
     * idO starts again at 0, although idL already holds 0. idP through idZ then climb to 11, in
     * step with idA through idH, which also end at 11. So idS and idA both hold 4, and a reader
     * given 4 cannot tell them apart.
     */
    public static final int idO = 0;
    public static final int idO0 = 28;
    public static final int idO1 = 5;
    public static final int idO2 = 8;
    public static final int idO3 = 0;
    public static final int idO5 = 16;
    public static final int idO6 = 25;
    public static final int idP = 1;
    public static final int idP0 = 29;
    public static final int idP1 = 6;
    public static final int idP2 = 9;
    public static final int idP3 = 1;
    public static final int idP5 = 17;
    public static final int idP6 = 26;
    public static final int idQ = 2;
    public static final int idQ0 = 30;
    public static final int idQ1 = 7;
    public static final int idQ2 = 10;
    public static final int idQ3 = 2;
    public static final int idQ4 = 0;
    public static final int idQ5 = 18;
    public static final int idQ6 = 27;
    public static final int idR = 3;
    public static final int idR0 = 31;
    public static final int idR1 = 8;
    public static final int idR2 = 11;
    public static final int idR5 = 19;
    public static final int idR6 = 28;
    public static final int idS = 4;
    public static final int idS0 = 32;
    public static final int idS1 = 9;
    public static final int idS2 = 12;
    public static final int idS5 = 20;
    public static final int idS6 = 29;
    public static final int idT = 5;
    public static final int idT0 = 33;
    public static final int idT1 = 10;
    public static final int idT2 = 13;
    public static final int idT3 = 0;
    public static final int idT4 = 0;
    public static final int idT5 = 21;
    public static final int idT6 = 30;
    public static final int idU = 6;
    public static final int idU0 = 34;
    public static final int idU1 = 11;
    public static final int idU2 = 14;
    public static final int idU3 = 1;
    public static final int idU4 = 1;
    public static final int idU5 = 22;
    public static final int idU6 = 31;
    public static final int idV = 7;
    public static final int idV0 = 35;
    public static final int idV1 = 12;
    public static final int idV2 = 15;
    public static final int idV3 = 2;
    public static final int idV4 = 2;
    public static final int idV5 = 23;
    public static final int idV6 = 32;
    public static final int idW = 8;
    public static final int idW0 = 36;
    /**
     * idW1 is 15 while idV1 just above is 12, and no field ending in 1 holds 13 or 14. Computing
     * idW1 as idV1 + 1 would give 13, not the stored 15.
     */
    public static final int idW1 = 15;
    public static final int idW2 = 16;
    public static final int idW3 = 3;
    public static final int idW4 = 3;
    public static final int idW5 = 24;
    public static final int idW6 = 33;
    public static final int idX = 9;
    public static final int idX0 = 37;
    public static final int idX1 = 16;
    /**
     * idX2 jumps to 19 from idW2's 16, skipping 17 and 18, and idY2 goes on at 20. Treating the
     * names ending in 2 as one contiguous range would count two positions that no field holds.
     */
    public static final int idX2 = 19;
    public static final int idX3 = 4;
    public static final int idX4 = 4;
    public static final int idX5 = 25;
    public static final int idX6 = 34;
    public static final int idY = 10;
    /**
     * idY0 is 39 and idX0 is 37; no field ending in 0 holds 38. So the series from idA0 at 14 up
     * to idZ0 at 40 has exactly one hole.
     */
    public static final int idY0 = 39;
    public static final int idY2 = 20;
    public static final int idY4 = 5;
    public static final int idY6 = 35;
    public static final int idZ = 11;
    public static final int idZ0 = 40;
    public static final int idZ1 = 0;
    public static final int idZ4 = 6;
    public static final int idZ5 = 0;
    public static final int idZ6 = 36;
    /**
     * ida0 holds 12 but ida1 on the next line holds 41. Fields whose names differ only in the last
     * digit carry far-apart values, so one cannot be derived from the other.
     */
    public static final int ida0 = 12;
    public static final int ida1 = 41;
    public static final int ida3 = 0;
    public static final int ida5 = 7;
    public static final int ida6 = 1;
    public static final int ida7 = 37;
    public static final int idb0 = 13;
    public static final int idb2 = 0;
    public static final int idb3 = 1;
    public static final int idb5 = 8;
    public static final int idb6 = 2;
    public static final int idb7 = 38;
    public static final int idc0 = 14;
    public static final int idc1 = 0;
    public static final int idc2 = 1;
    public static final int idc3 = 2;
    public static final int idc5 = 9;
    public static final int idc6 = 3;
    public static final int idc7 = 39;
    public static final int idd0 = 15;
    public static final int idd1 = 1;
    public static final int idd6 = 4;
    public static final int idd7 = 40;
    public static final int ide0 = 16;
    public static final int ide1 = 2;
    public static final int ide3 = 1;
    public static final int ide6 = 5;
    public static final int ide7 = 41;
    public static final int idf0 = 17;
    public static final int idf1 = 3;
    public static final int idf3 = 2;
    public static final int idf6 = 6;
    public static final int idf7 = 42;
    public static final int idg0 = 18;
    public static final int idg1 = 4;
    public static final int idg2 = 0;
    public static final int idg3 = 3;
    public static final int idg6 = 7;
    public static final int idg7 = 43;
    public static final int idh0 = 19;
    public static final int idh1 = 5;
    public static final int idh2 = 1;
    public static final int idh3 = 4;
    public static final int idh5 = 0;
    public static final int idh6 = 8;
    public static final int idh7 = 44;
    public static final int idi0 = 20;
    public static final int idi1 = 6;
    public static final int idi2 = 2;
    /**
     * idi3 is 6, right after idh3's 4, so idh3 + 1 does not give idi3. idj3, idk3 and idl3 then go
     * on at 7, 8 and 9.
     */
    public static final int idi3 = 6;
    public static final int idi4 = 0;
    public static final int idi5 = 1;
    public static final int idi6 = 9;
    public static final int idi7 = 45;
    public static final int idj3 = 7;
    public static final int idj4 = 1;
    public static final int idj5 = 2;
    public static final int idj6 = 10;
    public static final int idj7 = 46;
    public static final int idk3 = 8;
    public static final int idk4 = 2;
    public static final int idk5 = 3;
    /**
     * idk6 is 12 after idj6's 10, and idl6 jumps again to 14. Each of these two steps adds two,
     * not one.
     */
    public static final int idk6 = 12;
    public static final int idk7 = 47;
    public static final int idl1 = 0;
    public static final int idl3 = 9;
    public static final int idl4 = 3;
    public static final int idl5 = 4;
    public static final int idl6 = 14;
    public static final int idl7 = 48;
    public static final int idm0 = 0;
    public static final int idm1 = 1;
    public static final int idm4 = 4;
    public static final int idm5 = 5;
    public static final int idm7 = 49;
    /**
     * id_n, id_o and id_p hold 0, 1 and 2, and id_w to id_z further down hold 0 to 3. Each is its
     * own field with its own inlined copy in any reader, so changing one never shifts the others.
     */
    public static final int id_n = 0;
    public static final int idn0 = 1;
    public static final int idn3 = 0;
    public static final int idn5 = 6;
    public static final int idn6 = 0;
    public static final int idn7 = 50;
    public static final int id_o = 1;
    public static final int ido0 = 2;
    public static final int ido1 = 0;
    public static final int ido3 = 1;
    public static final int ido4 = 0;
    public static final int ido5 = 7;
    public static final int ido7 = 51;
    public static final int id_p = 2;
    public static final int idp0 = 3;
    public static final int idp1 = 1;
    public static final int idp3 = 2;
    public static final int idp4 = 1;
    public static final int idp6 = 0;
    public static final int idp7 = 52;
    public static final int idq0 = 4;
    public static final int idq1 = 2;
    public static final int idq3 = 3;
    public static final int idq4 = 2;
    public static final int idq6 = 1;
    public static final int idq7 = 53;
    public static final int idr0 = 5;
    public static final int idr3 = 4;
    public static final int idr4 = 3;
    public static final int idr6 = 2;
    public static final int idr7 = 54;
    public static final int ids0 = 6;
    public static final int ids3 = 5;
    public static final int ids4 = 4;
    public static final int ids6 = 3;
    public static final int ids7 = 55;
    public static final int idt0 = 7;
    public static final int idt3 = 6;
    public static final int idt4 = 5;
    public static final int idt6 = 4;
    public static final int idt7 = 56;
    public static final int idu0 = 8;
    public static final int idu3 = 7;
    public static final int idu4 = 6;
    public static final int idu6 = 5;
    public static final int idu7 = 59;
    public static final int idv0 = 9;
    public static final int idv3 = 8;
    public static final int idv4 = 7;
    public static final int idv6 = 6;
    public static final int idv7 = 60;
    public static final int id_w = 0;
    public static final int idw0 = 10;
    public static final int idw3 = 9;
    public static final int idw4 = 8;
    public static final int idw6 = 7;
    public static final int idw7 = 61;
    public static final int id_x = 1;
    public static final int idx0 = 11;
    public static final int idx4 = 9;
    public static final int idx6 = 8;
    public static final int idx7 = 62;
    public static final int id_y = 2;
    public static final int idy0 = 12;
    public static final int idy4 = 10;
    /**
     * idy5 drops back to 0 after ido5's 7. It is the third field ending in 5 to hold 0, with idZ5
     * and idh5. Sorting these names alphabetically therefore does not sort them by value.
     */
    public static final int idy5 = 0;
    public static final int idy6 = 9;
    public static final int idy7 = 63;
    public static final int id_z = 3;
    public static final int idz0 = 13;
    public static final int idz3 = 0;
    public static final int idz4 = 11;
    public static final int idz5 = 1;
    public static final int idz6 = 10;
    public static final int idz7 = 64;
    /**
     * 29 entries, so valid indices are 0 to 28. The entries rise strictly, so Arrays.binarySearch
     * can find one, and on a miss it returns a negative insertion point rather than throwing.
     * Array fields are not inlined: the first read of any of them runs class initialization, which
     * builds every array once, and all readers then hold the same object. final fixes the
     * reference, not the elements.
     */
    public static final int[] styleablea = new int[]{2130968645, 2130968654, 2130968655, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968922, 2130968939, 2130968940, 2130968972, 2130969113, 2130969120, 2130969126, 2130969127, 2130969131, 2130969156, 2130969179, 2130969302, 2130969423, 2130969475, 2130969485, 2130969486, 2130969607, 2130969611, 2130969742, 2130969755};
    /**
     * A single entry, so only index 0 is valid; index 1 throws ArrayIndexOutOfBoundsException. The
     * same value, 16842931, opens styleableA1, styleableD4 and styleablew2, which are separate
     * arrays.
     */
    public static final int[] styleableb = new int[]{16842931};
    /**
     * One entry, 16843071, which also appears in larger arrays. It is at index 0 here and in
     * styleablek0, but at index 3 in styleableo6 and index 11 in styleablev1. A lookup that finds
     * it must still know which array it searched.
     */
    public static final int[] styleablec = new int[]{16843071};
    /**
     * Has no entries, so its length is 0 and a loop over it runs zero times. Any index read throws
     * ArrayIndexOutOfBoundsException. Arrays.binarySearch returns -1 for every key, which is
     * insertion point 0 encoded as -(0)-1.
     */
    public static final int[] styleabled = new int[0];
    /**
     * Six entries. Five of them (2130968645, 2130968654, 2130969113, 2130969611 and 2130969755)
     * also appear in styleablea, so a value alone does not identify its array. Only 2130968816
     * here is missing from styleablea.
     */
    public static final int[] styleablee = new int[]{2130968645, 2130968654, 2130968816, 2130969113, 2130969611, 2130969755};
    public static final int[] styleablef = new int[]{2130968994, 2130969164};
    public static final int[] styleableg = new int[]{16842994, 2130968714, 2130968715, 2130969291, 2130969292, 2130969419, 2130969554, 2130969559};
    /**
     * Same six values, in the same order, as styleabler5 further down, but the two are distinct
     * array objects. styleableh == styleabler5 is false while Arrays.equals(styleableh,
     * styleabler5) is true, and a write to an element of one does not show in the other.
     */
    public static final int[] styleableh = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Two entries in ascending order. Its second value, 16843161, is the only entry of styleables5
     * and the first of styleablej, so the same value sits at index 1 here but at index 0 in those
     * two.
     */
    public static final int[] styleablei = new int[]{16842960, 16843161};
    public static final int[] styleablej = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * Eight entries: three values near 16.8 million, then five above 2.13 billion. All are
     * positive ints, so ordinary signed comparison puts the smaller group first, and that is the
     * order used here.
     */
    public static final int[] styleablek = new int[]{16842964, 16843919, 16844096, 2130968972, 2130968995, 2130969280, 2130969281, 2130969597};
    public static final int[] styleablel = new int[]{2130969591, 2130969592, 2130969594, 2130969595};
    public static final int[] styleablem = new int[]{2130969276, 2130969277, 2130969278};
    public static final int[] styleableq = new int[]{16843033, 2130969582, 2130969740, 2130969741};
    public static final int[] styleabler = new int[]{16843074, 2130969736, 2130969737, 2130969738};
    public static final int[] styleables = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 entries, indices 0 to 21. Its first value, 16842804, also opens styleables, styleablel0,
     * styleableC7, styleableH7 and styleableN3, while the rest of the entries differ from array to
     * array.
     */
    public static final int[] styleablet = new int[]{16842804, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968952, 2130968953, 2130968954, 2130968955, 2130968957, 2130968958, 2130968959, 2130968960, 2130968976, 2130969024, 2130969056, 2130969065, 2130969205, 2130969284, 2130969656, 2130969712};
    /**
     * 127 entries, indices 0 to 126, so even the largest int constant, 66, is a valid index here.
     * Long stretches rise by one, but gaps such as 2130968590 followed by 2130968592 mean a
     * value's position cannot be found by subtracting the first large entry.
     */
    public static final int[] styleableu = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968634, 2130968686, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968717, 2130968718, 2130968754, 2130968765, 2130968829, 2130968830, 2130968831, 2130968833, 2130968834, 2130968835, 2130968836, 2130968853, 2130968855, 2130968866, 2130968894, 2130968936, 2130968937, 2130968938, 2130968942, 2130968947, 2130968964, 2130968965, 2130968968, 2130968969, 2130968970, 2130969126, 2130969144, 2130969287, 2130969288, 2130969289, 2130969290, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969451, 2130969452, 2130969453, 2130969474, 2130969476, 2130969493, 2130969495, 2130969496, 2130969497, 2130969524, 2130969525, 2130969526, 2130969527, 2130969569, 2130969570, 2130969622, 2130969679, 2130969681, 2130969682, 2130969683, 2130969685, 2130969686, 2130969687, 2130969688, 2130969700, 2130969701, 2130969757, 2130969758, 2130969760, 2130969761, 2130969796, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820};
    public static final int[] styleablev = new int[]{2130968648, 2130968658, 2130968659, 2130968661, 2130968662, 2130968663, 2130969128, 2130969129, 2130969369, 2130969432, 2130969794, 2130969795};
    /**
     * A different field from styleablei above: Java names are case-sensitive, so styleableI and
     * styleablei never refer to the same array. The same holds for pairs such as styleableN and
     * styleablen1.
     */
    public static final int[] styleableI = new int[]{16843065, 2130969118, 2130969157, 2130969380, 2130969543, 2130969547, 2130969772, 2130969775, 2130969777};
    public static final int[] styleableJ = new int[]{2130968656, 2130968972, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969121, 2130969422, 2130969444, 2130969446, 2130969447};
    public static final int[] styleableK = new int[]{16843072, 2130969173};
    public static final int[] styleableN = new int[]{16843039, 16843040, 16843840, 2130968656, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968676, 2130968677, 2130968678, 2130969086, 2130969326, 2130969327, 2130969328, 2130969444, 2130969446, 2130969447, 2130969450, 2130969537, 2130969540};
    public static final int[] styleablej0 = new int[]{2130968619};
    public static final int[] styleablek0 = new int[]{16843071, 16843072, 2130968723, 2130968724, 2130968725, 2130968727, 2130968728, 2130968729, 2130968885, 2130968886, 2130968888, 2130968889, 2130968891};
    /**
     * 42 entries, indices 0 to 41. It begins with seven values near 16.8 million and then rises
     * through the larger values. It ends with 2130969550, 2130969702 and 2130969717, which are not
     * consecutive.
     */
    public static final int[] styleablel0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968758, 2130968759, 2130968763, 2130968764, 2130968766, 2130968767, 2130968768, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968781, 2130968782, 2130968783, 2130968785, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968986, 2130969119, 2130969132, 2130969136, 2130969510, 2130969537, 2130969540, 2130969550, 2130969702, 2130969717};
    public static final int[] styleableb1 = new int[]{2130968757, 2130968777, 2130968778, 2130968779, 2130969530, 2130969560, 2130969561};
    public static final int[] styleablej1 = new int[]{2130969158, 2130969160, 2130969162};
    public static final int[] styleablek1 = new int[]{2130968805, 2130968808};
    public static final int[] styleablen1 = new int[]{2130968806, 2130969357, 2130969531};
    /**
     * 23 entries. They include the consecutive run 2130968997 to 2130969004, whose eight values
     * occupy indices 4 to 11, one per step, since the four earlier entries take indices 0 to 3.
     */
    public static final int[] styleabler1 = new int[]{2130968820, 2130968821, 2130968822, 2130968892, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969011, 2130969067, 2130969372, 2130969519, 2130969521, 2130969598, 2130969742, 2130969744, 2130969745, 2130969752, 2130969756};
    public static final int[] styleables1 = new int[]{2130969214, 2130969215};
    public static final int[] styleablet1 = new int[]{16843173, 16843551, 16844359, 2130968620, 2130969201};
    public static final int[] styleableu1 = new int[]{16843015, 2130968712, 2130968719, 2130968720};
    /**
     * This array, styleablew1, styleabley1 and styleableu2 all contain a long run of
     * near-consecutive values starting at 2130969216. The entries before that run differ between
     * them, so the same value can sit at a different index in each, and an index worked out for
     * one does not carry over to the others.
     */
    public static final int[] styleablev1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968623, 2130968624, 2130968665, 2130968666, 2130968667, 2130968750, 2130968874, 2130968875, 2130968951, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969103, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969274, 2130969279, 2130969413, 2130969414, 2130969460, 2130969467, 2130969472, 2130969487, 2130969488, 2130969489, 2130969780, 2130969782, 2130969784, 2130969801};
    public static final int[] styleablew1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968665, 2130968666, 2130968667, 2130968750, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968871, 2130968874, 2130968875, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969103, 2130969208, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969274, 2130969275, 2130969279};
    public static final int[] styleablex1 = new int[]{2130968877, 2130969471};
    /**
     * Close to styleablev1 but not equal. Here 2130969233 is followed directly by 2130969235,
     * without 2130969234, and 2130969256 is followed by 2130969258, without 2130969257.
     * styleablev1 has both of those values, so positions taken from that array cannot be reused
     * here.
     */
    public static final int[] styleabley1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968623, 2130968624, 2130968665, 2130968666, 2130968667, 2130968750, 2130968870, 2130968874, 2130968875, 2130968935, 2130968951, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969103, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969258, 2130969259, 2130969260, 2130969261, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969274, 2130969279, 2130969413, 2130969414, 2130969460, 2130969467, 2130969472, 2130969489, 2130969782, 2130969784};
    public static final int[] styleablez1 = new int[]{2130969200, 2130969596};
    /**
     * Seven entries. It starts with 16842931, the only value in styleableb, followed by six larger
     * values in ascending order.
     */
    public static final int[] styleableA1 = new int[]{16842931, 2130969211, 2130969212, 2130969213, 2130969262, 2130969272, 2130969273};
    public static final int[] styleableB1 = new int[]{2130968632, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968923, 2130968924, 2130968925, 2130969378};
    public static final int[] styleableC1 = new int[]{2130968630, 2130968631, 2130968664, 2130968828, 2130968956, 2130969070, 2130969568, 2130969724};
    /**
     * Single entry, 2130968972. The value recurs in styleablea, styleablek, styleableJ,
     * styleableE1, styleableI1, styleableF2, styleablen4, styleableD4 and styleableg5, which are
     * still separate arrays from this one.
     */
    public static final int[] styleableD1 = new int[]{2130968972};
    public static final int[] styleableE1 = new int[]{2130968819, 2130968972, 2130969005, 2130969119, 2130969550, 2130969556};
    public static final int[] styleableF1 = new int[]{2130968668, 2130968669};
    public static final int[] styleableI1 = new int[]{16842766, 2130968656, 2130968657, 2130968685, 2130968972, 2130968986, 2130969017, 2130969018, 2130969119, 2130969130, 2130969371, 2130969481, 2130969510, 2130969537, 2130969540, 2130969550, 2130969791};
    /**
     * Holds only 2130968668, the first of styleableF1's two values, so the value is at index 0 in
     * both arrays.
     */
    public static final int[] styleableY1 = new int[]{2130968668};
    public static final int[] styleablea2 = new int[]{2130969190, 2130969285};
    public static final int[] styleabled2 = new int[]{2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063};
    public static final int[] styleablee2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969055, 2130969064, 2130969065, 2130969066, 2130969789};
    public static final int[] styleablef2 = new int[]{16843017, 16843264, 2130969068};
    /**
     * Three entries. styleablek2 below holds the same values without the middle 16842960, so
     * 16842961 sits at index 2 here but at index 1 there.
     */
    public static final int[] styleablej2 = new int[]{16842755, 16842960, 16842961};
    public static final int[] styleablek2 = new int[]{16842755, 16842961};
    public static final int[] styleablel2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] styleablem2 = new int[]{16843173, 16844052};
    public static final int[] styleablen2 = new int[]{2130968622, 2130968679, 2130968706, 2130968893, 2130968913, 2130969145, 2130969146, 2130969148, 2130969150, 2130969442, 2130969512, 2130969513, 2130969514, 2130969803};
    public static final int[] styleableo2 = new int[]{2130969326, 2130969327, 2130969328, 2130969444, 2130969446, 2130969447, 2130969450};
    public static final int[] styleablep2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968915, 2130969069, 2130969413, 2130969415, 2130969780, 2130969782, 2130969784};
    /**
     * 21 entries. Its first sixteen match styleables2 exactly. It then ends with 2130969805 to
     * 2130969809, where styleables2 ends with 2130969804 to 2130969808, so equal lengths do not
     * mean equal contents.
     */
    public static final int[] styleableq2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968915, 2130969069, 2130969413, 2130969415, 2130969782, 2130969784, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809};
    public static final int[] styleabler2 = new int[]{2130968915, 2130968951, 2130969069, 2130969198, 2130969415, 2130969460, 2130969462, 2130969463, 2130969464, 2130969465, 2130969562, 2130969782};
    public static final int[] styleables2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968915, 2130969069, 2130969413, 2130969415, 2130969782, 2130969784, 2130969804, 2130969805, 2130969806, 2130969807, 2130969808};
    public static final int[] styleablet2 = new int[]{2130969069, 2130969415, 2130969416, 2130969417, 2130969434, 2130969436, 2130969437, 2130969786, 2130969787, 2130969788, 2130969798, 2130969799, 2130969800};
    /**
     * Shares the long run with styleablev1 but goes straight from 2130969249 to 2130969251,
     * without 2130969250. Every later value in the run therefore sits one place earlier than that
     * missing value would leave it.
     */
    public static final int[] styleableu2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968665, 2130968666, 2130968667, 2130968750, 2130968874, 2130968875, 2130969103, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969274, 2130969279, 2130969370, 2130969374, 2130969379, 2130969383};
    public static final int[] styleablev2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968940, 2130968945, 2130969375, 2130969548};
    public static final int[] styleablew2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] styleablex2 = new int[]{2130969155, 2130969159};
    public static final int[] styleabley2 = new int[]{16843436, 16843437};
    public static final int[] styleablez2 = new int[]{2130968649, 2130968650, 2130968651, 2130968652};
    public static final int[] styleableA2 = new int[]{2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334};
    public static final int[] styleableB2 = new int[]{16843296, 2130969557, 2130969558};
    public static final int[] styleableF2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657, 2130968901, 2130968972, 2130969131, 2130969133, 2130969134, 2130969135, 2130969137, 2130969138, 2130969510, 2130969537, 2130969540, 2130969599, 2130969600};
    public static final int[] styleableZ2 = new int[]{2130968756, 2130969530, 2130969561};
    /**
     * Ten entries, ending with 2130969823. That is 16513824 below Integer.MAX_VALUE (2147483647),
     * so every entry fits in an int as a positive number.
     */
    public static final int[] styleabled3 = new int[]{16843277, 2130968926, 2130968927, 2130968928, 2130968929, 2130969428, 2130969494, 2130969821, 2130969822, 2130969823};
    public static final int[] styleablem3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969171, 2130969183, 2130969184, 2130969191, 2130969192, 2130969196};
    public static final int[] styleablex3 = new int[]{16843237, 2130968726, 2130968758, 2130968760, 2130968761, 2130968762, 2130968763, 2130969510, 2130969537, 2130969540, 2130969593, 2130969599, 2130969600};
    public static final int[] styleabley3 = new int[]{2130968719, 2130968749, 2130969792};
    public static final int[] styleableC3 = new int[]{2130968941, 2130968943, 2130968944, 2130968946, 2130969206};
    public static final int[] styleableD3 = new int[]{2130968719, 2130969792};
    /**
     * Two entries, 2130969537 and 2130969540. The same pair appears together in styleableN,
     * styleablel0, styleableI1, styleableF2, styleablex3, styleabled5, styleableD4 and
     * styleableo6, at a different index in most of them.
     */
    public static final int[] styleableG3 = new int[]{2130969537, 2130969540};
    public static final int[] styleableJ3 = new int[]{16843958, 16844159, 2130969284};
    /**
     * Like styleableJ3 above, it ends with 16844159 and 2130969284, but its first value is
     * 16842804 where styleableJ3 has 16843958. The two arrays are equal from index 1 onward.
     */
    public static final int[] styleableN3 = new int[]{16842804, 16844159, 2130969284};
    public static final int[] styleableR3 = new int[]{2130968807, 2130969199};
    public static final int[] styleableS3 = new int[]{2130969303, 2130969305, 2130969422, 2130969608, 2130969743};
    public static final int[] styleableY3 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 entries. It holds five of styleableY3's six values but has 16843233 where styleableY3 has
     * 16843232, so it is not a superset of that array.
     */
    public static final int[] styleableZ3 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968621, 2130968878, 2130969137, 2130969138, 2130969433, 2130969544, 2130969763};
    public static final int[] styleablea4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969480, 2130969601};
    public static final int[] styleableb4 = new int[]{2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389};
    public static final int[] styleablec4 = new int[]{2130968623, 2130968624, 2130968951, 2130969412, 2130969414, 2130969460, 2130969487, 2130969488, 2130969489, 2130969782};
    public static final int[] styleabled4 = new int[]{2130969435, 2130969438};
    public static final int[] styleablee4 = new int[]{2130968628, 2130968914, 2130969208, 2130969390, 2130969413, 2130969552};
    public static final int[] styleablef4 = new int[]{2130968930, 2130969209};
    public static final int[] styleableg4 = new int[]{2130969653, 2130969654, 2130969655};
    public static final int[] styleableh4 = new int[]{16843093, 16843097, 16843173, 2130969325, 2130969537};
    public static final int[] styleablen4 = new int[]{2130968656, 2130968972, 2130969169, 2130969170, 2130969175, 2130969176, 2130969180, 2130969181, 2130969182, 2130969194, 2130969195, 2130969196, 2130969204, 2130969376};
    public static final int[] styleableC4 = new int[]{2130969111, 2130969178, 2130969377, 2130969444, 2130969450};
    /**
     * 35 entries, indices 0 to 34. It has the run 2130969182 to 2130969189 at indices 16 to 23,
     * reached after sixteen earlier entries.
     */
    public static final int[] styleableD4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968689, 2130968943, 2130968944, 2130968962, 2130968972, 2130969111, 2130969170, 2130969172, 2130969174, 2130969175, 2130969176, 2130969177, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969193, 2130969196, 2130969197, 2130969376, 2130969537, 2130969540, 2130969602, 2130969603, 2130969604, 2130969605, 2130969764};
    public static final int[] styleableE4 = new int[]{2130968804, 2130969652};
    public static final int[] styleableF4 = new int[]{2130968633, 2130968948, 2130968949, 2130968950, 2130969283, 2130969366, 2130969373, 2130969418, 2130969426, 2130969440, 2130969511, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969767, 2130969768, 2130969769};
    public static final int[] styleableG4 = new int[]{16843126, 16843465, 2130969441};
    public static final int[] styleableH4 = new int[]{2130969590};
    public static final int[] styleableI4 = new int[]{16842972, 16843551, 2130969250, 2130969413, 2130969801};
    public static final int[] styleableJ4 = new int[]{2130969357};
    public static final int[] styleableL4 = new int[]{2130969381, 2130969793};
    public static final int[] styleableM4 = new int[]{2130969443, 2130969449};
    public static final int[] styleableN4 = new int[]{16842948, 16842987, 16842993, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969210, 2130969509, 2130969567, 2130969583};
    public static final int[] styleableO4 = new int[]{2130969165};
    public static final int[] styleableP4 = new int[]{2130968675};
    /**
     * 17 entries. Four are near 16.8 million, then thirteen larger values in ascending order,
     * including the adjacent pairs 2130969490, 2130969491 and 2130969522, 2130969523.
     */
    public static final int[] styleableR4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968809, 2130968869, 2130968931, 2130969087, 2130969139, 2130969207, 2130969490, 2130969491, 2130969522, 2130969523, 2130969606, 2130969615, 2130969802};
    public static final int[] styleableS4 = new int[]{2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906};
    /**
     * Eleven entries, beginning with all seven values from 2130968885 to 2130968891. styleablek0
     * holds five of them, without 2130968887 and 2130968890, so 2130968888 is at index 3 here but
     * at index 10 there.
     */
    public static final int[] styleabled5 = new int[]{2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130969537, 2130969540, 2130969599, 2130969600};
    public static final int[] styleablee5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969108, 2130969109, 2130969202, 2130969203, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969733, 2130969734, 2130969735, 2130969739, 2130969772, 2130969773, 2130969774, 2130969776};
    public static final int[] styleablef5 = new int[]{2130969564, 2130969565, 2130969566};
    public static final int[] styleableg5 = new int[]{16843039, 2130968612, 2130968625, 2130968653, 2130968656, 2130968657, 2130968972, 2130969367};
    public static final int[] styleablep5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969475};
    public static final int[] styleableq5 = new int[]{16842960, 2130968876};
    public static final int[] styleabler5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleables5 = new int[]{16843161};
    public static final int[] styleablet5 = new int[]{2130968932};
    public static final int[] styleableu5 = new int[]{16843044, 16843045, 16843074, 2130969553, 2130969571, 2130969616, 2130969621, 2130969623, 2130969730, 2130969731, 2130969732, 2130969771, 2130969778, 2130969779};
    /**
     * One entry, 2130969792. It is also the last value of styleabley3 and styleableD3, at index 2
     * and index 1 respectively.
     */
    public static final int[] styleablev5 = new int[]{2130969792};
    public static final int[] styleablew5 = new int[]{16842754, 16842994, 16843087};
    /**
     * 26 entries from 2130969624 to 2130969651, skipping 2130969646 and 2130969648. So position is
     * not the value minus 2130969624: 2130969647 sits at index 22, not 23.
     */
    public static final int[] styleablex5 = new int[]{2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969647, 2130969649, 2130969650, 2130969651};
    public static final int[] styleableY5 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969056, 2130969065, 2130969656, 2130969712};
    public static final int[] styleablem6 = new int[]{2130969707};
    /**
     * 67 entries, indices 0 to 66. It opens with seven values near 16.8 million, then runs of
     * consecutive larger values such as 2130968695 to 2130968705, at indices 7 to 17.
     */
    public static final int[] styleableo6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968996, 2130969114, 2130969115, 2130969116, 2130969117, 2130969122, 2130969123, 2130969124, 2130969125, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969468, 2130969469, 2130969470, 2130969477, 2130969478, 2130969479, 2130969537, 2130969540, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969612, 2130969613, 2130969614};
    public static final int[] styleableC7 = new int[]{16842804, 2130968984, 2130968985};
    /**
     * 30 entries. It contains the six consecutive values 2130968879 to 2130968884 also found in
     * styleablea, at indices 5 to 10 here but 3 to 8 there.
     */
    public static final int[] styleableG7 = new int[]{16842927, 16843072, 2130968713, 2130968817, 2130968818, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130969302, 2130969304, 2130969368, 2130969376, 2130969420, 2130969421, 2130969475, 2130969607, 2130969609, 2130969610, 2130969742, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969753, 2130969754};
    public static final int[] styleableH7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656};
    /**
     * Every entry here also appears in styleablep2. styleablep2 starts with 16843551, which this
     * array lacks, so 16843552 is at index 0 here and at index 1 there.
     */
    public static final int[] styleableI7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969780};
    public static final int[] styleableJ7 = new int[]{16842960, 2130968642, 2130968872, 2130968873, 2130968966, 2130969209, 2130969410, 2130969460, 2130969584, 2130969781, 2130969783};
    public static final int[] styleableK7 = new int[]{2130968876, 2130969505, 2130969506, 2130969507, 2130969508};
    public static final int[] styleableL7 = new int[]{16842752, 16842970, 2130969445, 2130969448, 2130969722};
    public static final int[] styleableM7 = new int[]{16842964, 2130968656, 2130968657};
    public static final int[] styleableN7 = new int[]{16842948};
    /**
     * Last field, three ascending entries. Its first value, 16842960, is at index 0 here and in
     * styleablei, styleableq5 and styleableJ7, but it comes later in styleablej2, styleableY3 and
     * styleableZ3.
     */
    public static final int[] styleableO7 = new int[]{16842960, 16842994, 16842995};
}
