package com.zaldator.m18mobile;

// Case numbers of ClassHeader.Kind values for switch statements.
public final class MetadataKindSwitchMap {
    /**
     * Indexed by Kind ordinal and sized to all Kind values, so any kind not listed keeps 0, which
     * a switch treats as its default case.
     */
    public static final int[] $SwitchMap$com$zaldator$m18mobile$ClassHeader$Kind = new int[ClassHeader.Kind.values().length];

    static {
        // Case numbers come from this list, not from ordinals, so reordering Kind needs no change
        // here.
        $SwitchMap$com$zaldator$m18mobile$ClassHeader$Kind[ClassHeader.Kind.FILE_FACADE.ordinal()] = 1;
        $SwitchMap$com$zaldator$m18mobile$ClassHeader$Kind[ClassHeader.Kind.MULTIFILE_CLASS.ordinal()] = 2;
        $SwitchMap$com$zaldator$m18mobile$ClassHeader$Kind[ClassHeader.Kind.MULTIFILE_CLASS_PART.ordinal()] = 3;
        $SwitchMap$com$zaldator$m18mobile$ClassHeader$Kind[ClassHeader.Kind.SYNTHETIC_CLASS.ordinal()] = 4;
        $SwitchMap$com$zaldator$m18mobile$ClassHeader$Kind[ClassHeader.Kind.UNKNOWN.ordinal()] = 5;
        $SwitchMap$com$zaldator$m18mobile$ClassHeader$Kind[ClassHeader.Kind.CLASS.ordinal()] = 6;
    }
}
