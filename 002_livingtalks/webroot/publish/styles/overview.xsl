<?xml version="1.0" encoding="UTF-8"?>
<!-- The timetable of print.xml (xml.Overview), for the print and overview pages: each page a
     drawing of its columns, each block placed by its start time and track column.
     pagenumber: only that page (empty: all); cutlen: titles cut to that length (0: whole);
     hourh: pixels per hour; cw: column width in pixels; nodrafts: talks in state "draft" (and
     their blocks) left out; sessaut: the authors of the talks of sessions shown; doublepage: two pages side by side;
     standalone: a whole HTML page (else the drawing alone); gxoffset, gyoffset: where the drawing
     starts, in pixels. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="pagenumber" select="''"/>
  <xsl:param name="cutlen" select="0"/>
  <xsl:param name="hourh" select="120"/>
  <xsl:param name="cw" select="180"/>
  <xsl:param name="nodrafts" select="true()"/>
  <xsl:param name="sessaut" select="false()"/>
  <xsl:param name="doublepage" select="false()"/>
  <xsl:param name="standalone" select="true()"/>
  <xsl:param name="gxoffset" select="0"/>
  <xsl:param name="gyoffset" select="0"/>
  <xsl:param name="preview" select="false()"/>

  <!-- the height of the column titles -->
  <xsl:variable name="headh" select="40"/>

  <xsl:template match="/">
    <xsl:choose>
      <xsl:when test="$standalone">
        <html>
          <head><title>Programme overview</title></head>
          <body>
            <h1>Programme overview<xsl:if test="$preview"> (preview)</xsl:if></h1>
            <xsl:call-template name="pages"/>
          </body>
        </html>
      </xsl:when>
      <xsl:otherwise><xsl:call-template name="pages"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="pages">
    <xsl:variable name="pages" select="overview/pages/page[string($pagenumber) = '' or number = $pagenumber]"/>
    <xsl:choose>
      <xsl:when test="$doublepage">
        <table cellspacing="0" cellpadding="0">
          <xsl:for-each select="$pages[position() mod 2 = 1]">
            <tr valign="top">
              <td><xsl:apply-templates select="."/></td>
              <td><xsl:apply-templates select="following-sibling::page[1][count(. | $pages) = count($pages)]"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </xsl:when>
      <xsl:otherwise><xsl:apply-templates select="$pages"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="page">
    <xsl:variable name="width" select="maxColumn * $cw + $gxoffset"/>
    <xsl:variable name="height" select="rasterLength * $hourh div 60 + $headh + $gyoffset"/>
    <div style="position: relative; width: {$width + 10}px; height: {$height + 10}px; page-break-after: always">
      <div style="position: absolute; left: {$gxoffset}px; top: {$gyoffset}px">Page <xsl:value-of select="number"/></div>
      <xsl:for-each select="columns/column">
        <div style="position: absolute; left: {$gxoffset + (number - 1) * $cw}px; top: {$gyoffset + $headh div 2}px; width: {$cw - 4}px; font-weight: bold">
          <xsl:value-of select="title"/>
        </div>
      </xsl:for-each>
      <xsl:apply-templates select="columns/column/tracks/track/blocks/block[not($nodrafts and blockType = 'talk' and talks/talk/state = 'draft')]"/>
    </div>
  </xsl:template>

  <xsl:template match="block">
    <xsl:variable name="track" select="ancestor::track"/>
    <xsl:variable name="top" select="$gyoffset + $headh + (rasterStart - ancestor::page/rasterStart) * $hourh div 60"/>
    <div style="position: absolute; overflow: hidden; border: 1px solid black; left: {$gxoffset + ($track/trackCol - 1) * $cw}px; top: {$top}px; width: {($track/extraTrackCols + 1) * $cw - 4}px; height: {rasterLength * $hourh div 60 - 4}px; font-size: small">
      <xsl:value-of select="concat(startTime, '-', stopTime, ' ')"/>
      <b><xsl:call-template name="cut"><xsl:with-param name="text" select="title"/></xsl:call-template></b>
      <xsl:if test="author"><br/><xsl:value-of select="concat(author/firstName, ' ', author/lastName)"/></xsl:if>
      <xsl:if test="blockType = 'session'">
        <xsl:for-each select="talks/talk[not($nodrafts and state = 'draft')]">
          <br/><xsl:value-of select="concat(startTime, ' ')"/>
          <xsl:call-template name="cut"><xsl:with-param name="text" select="title"/></xsl:call-template>
          <xsl:if test="$sessaut">
            <xsl:for-each select="authors/author">
              <xsl:choose>
                <xsl:when test="position() = 1"> (</xsl:when>
                <xsl:otherwise>, </xsl:otherwise>
              </xsl:choose>
              <xsl:value-of select="lastName"/>
              <xsl:if test="position() = last()">)</xsl:if>
            </xsl:for-each>
          </xsl:if>
        </xsl:for-each>
      </xsl:if>
    </div>
  </xsl:template>

  <xsl:template name="cut">
    <xsl:param name="text"/>
    <xsl:choose>
      <xsl:when test="$cutlen &gt; 0 and string-length($text) &gt; $cutlen">
        <xsl:value-of select="concat(substring($text, 1, $cutlen), '...')"/>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$text"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
