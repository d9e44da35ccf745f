// Stand-in for Tencent LiteAV's motion filter class (com.tencent.liteav.beauty.b.ant, an obfuscated SDK name),
// the type TXCBuildsUtil's filter factories return (always null).
package com.tencent.liteav.beauty.b;

public class ant {
}
