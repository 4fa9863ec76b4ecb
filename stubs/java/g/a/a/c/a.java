// Stand-in for the unidentified download-record base class (minified g.a.a.c.a) that DownloadEntry extends.
package g.a.a.c;

public class a {
    public a() {
    }

    public a(a source) {
    }
}
