<?xml version="1.0" encoding="UTF-8"?>
<!-- The timetable of print.xml (xml.Overview) as plain HTML tables, for browsers without style
     positioning: each page's table map, a row for every five minutes, a block spanning its rows
     and columns. The parameters are those of overview.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="pagenumber" select="''"/>
  <xsl:param name="cutlen" select="0"/>
  <xsl:param name="hourh" select="120"/>
  <xsl:param name="cw" select="180"/>
  <xsl:param name="nodrafts" select="true()"/>
  <xsl:param name="sessaut" select="false()"/>
  <xsl:param name="preview" select="false()"/>

  <xsl:template match="/">
    <html>
      <head><title>Programme overview</title></head>
      <body>
        <h1>Programme overview<xsl:if test="$preview"> (preview)</xsl:if></h1>
        <xsl:apply-templates select="overview/pages/page[string($pagenumber) = '' or number = $pagenumber]"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="page">
    <xsl:variable name="page" select="."/>
    <h2>Page <xsl:value-of select="number"/></h2>
    <table border="1" cellspacing="0" cellpadding="2">
      <tr>
        <xsl:for-each select="tablemap/thr/thd">
          <th width="{$cw}"><xsl:value-of select="$page/columns/column[number = current()/col-ref]/title"/></th>
        </xsl:for-each>
      </tr>
      <xsl:for-each select="tablemap/tr">
        <tr height="{5 * $hourh div 60}">
          <xsl:for-each select="td">
            <td valign="top">
              <xsl:if test="@colspan"><xsl:attribute name="colspan"><xsl:value-of select="@colspan"/></xsl:attribute></xsl:if>
              <xsl:if test="@rowspan"><xsl:attribute name="rowspan"><xsl:value-of select="@rowspan"/></xsl:attribute></xsl:if>
              <xsl:apply-templates select="$page/columns/column/tracks/track/blocks/block[key = current()/blockKey][not($nodrafts and blockType = 'talk' and talks/talk/state = 'draft')]"/>
            </td>
          </xsl:for-each>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>

  <xsl:template match="block">
    <xsl:value-of select="concat(startTime, '-', stopTime, ' ')"/>
    <b><xsl:call-template name="cut"><xsl:with-param name="text" select="title"/></xsl:call-template></b>
    <xsl:if test="author"><br/><xsl:value-of select="concat(author/firstName, ' ', author/lastName)"/></xsl:if>
    <xsl:if test="blockType = 'session'">
      <xsl:for-each select="talks/talk[not($nodrafts and state = 'draft')]">
        <br/><xsl:call-template name="cut"><xsl:with-param name="text" select="title"/></xsl:call-template>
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
