<?xml version="1.0" encoding="UTF-8"?>
<!-- agenda.xml (xml.Agenda) as a page: day by day, each track with its blocks and their talks. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="preview" select="false()"/>

  <xsl:template match="/agenda">
    <html>
      <head><title>Agenda</title></head>
      <body>
        <h1>Agenda<xsl:if test="$preview"> (preview)</xsl:if></h1>
        <xsl:apply-templates select="startDates/startDate"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="startDate">
    <h2>Day <xsl:value-of select="day"/>: <xsl:value-of select="tracks/track[1]/date"/></h2>
    <xsl:for-each select="tracks/track">
      <h3>
        <xsl:value-of select="title"/>
        <xsl:if test="string(room)"> (<xsl:value-of select="room"/>)</xsl:if>
      </h3>
      <table border="1" cellpadding="3">
        <xsl:apply-templates select="blocks/block"/>
      </table>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="block">
    <tr valign="top">
      <td><xsl:value-of select="concat(startTime, '-', stopTime)"/></td>
      <td>
        <b><xsl:value-of select="title"/></b>
        <xsl:if test="author"> (<xsl:value-of select="concat(author/firstName, ' ', author/lastName)"/>)</xsl:if>
        <xsl:for-each select="talks/talk">
          <br/><xsl:value-of select="concat(startTime, '-', stopTime, ' ')"/>
          <a href="talks.html#{key}"><xsl:value-of select="title"/></a>
          <xsl:for-each select="authors/author">
            <xsl:choose>
              <xsl:when test="position() = 1">: </xsl:when>
              <xsl:otherwise>, </xsl:otherwise>
            </xsl:choose>
            <xsl:value-of select="concat(firstName, ' ', lastName)"/>
          </xsl:for-each>
          <xsl:if test="string(abstractHtml)">
            <xsl:value-of select="abstractHtml" disable-output-escaping="yes"/>
          </xsl:if>
        </xsl:for-each>
      </td>
    </tr>
  </xsl:template>
</xsl:stylesheet>
