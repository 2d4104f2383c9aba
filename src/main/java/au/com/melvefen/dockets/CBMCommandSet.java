package au.com.melvefen.dockets;

class CBMCommandSet extends CommandSet {

    public CBMCommandSet(){
        setCBM();
    }
    
    @Override
    public String getSetLineSpacing(int lineSpacing){ 
        return  "";      
    }

    private void setCBM() {
        FullCut = "\u001bP\0";
        PartialCut = "\u001bP\u0001";
        PageLengthSet = "\u001bC\f";
        FormFeed = "\u001bf\u0001";
        SkipLines = "\u001bN\f";
        CancelSkip = "\u001bO";
        LineSeparator = "------------------------------------";
        DoubleWidthChar = "\u000e";
        DoubleHeightChar = "\u000e";
        DoubleHeightWidthChar = "\u000e";
        NormalWidthChar = "\u000f";
        RedColourPrint = "\u0013";
        MaxWidth = 38;
        CrAfterItem = true;
    }

    @Override
    public String getBeep(String volume, String pause){      
        return "\07'";
    }
}
