package jp.co.quarorex.sppm_setup;

public final class R
{

    private R()
    {

    }

}
