/*
 * Serializable holder of three strings, each starting empty rather than null.
 */
package in.runningstatus.pojo;

import java.io.Serializable;

public class TrClass implements Serializable{
    public String clsName = "" ,
            clsAv = ""  ,
            clsAvshort = "";
}
