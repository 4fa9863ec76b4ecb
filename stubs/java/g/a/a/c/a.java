// Stand-in for g.a.a.c.a, the unidentified base class that the download record DownloadEntry extends.
package g.a.a.c;

public class a {
    public a() {
    }

    public a(a source) {
    }
}
