package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.ScrollBar;
import javax.microedition.lcdui.Graphics;

class Shop
implements AnchorImpl, InputBoardImpl
{
  private GameEngine ge;
  private String m_name;
  private int m_type;
  private ShopItem[] m_items;
  private int m_nitem;
  private int cursel;
  private int m_owner;
  private boolean m_showtip;
  private int m_state;
  private String m_tip;
  private boolean m_normal;
  private int m_sind;
  byte optTip = 0;
  private byte m_stype;
  private int d_showfrom;
  boolean isGm;

  public void buyEItem(ReadStream in) {
    byte ret = in.decodeByte();

    if (ret == 1) {
      m_tip = "购买成功！";
      m_showtip = true;
      NoticeBoard.getIns().init(m_tip);
    }
    else if ((MainCanvas.TENCENT_VERSION) && (MainCanvas.TENCENT_VERSION_HALL))
    {
      m_tip = "通宝不足或者包裹已满，购买失败！是否进行充值?";
      m_showtip = true;
      NoticeBoard.getIns().init(m_tip);
      this.optTip = 1;
    }
    else {
      m_tip = "通宝不足或者包裹已满，购买失败！";
      m_showtip = true;
      NoticeBoard.getIns().init(m_tip);
    }
  }

  public void soldItem(int result, int ind, String hint) {
    if (result == 1) {
      m_items[ind] = null;
    } else {
      m_tip = hint;
      m_showtip = true;
      NoticeBoard.getIns().init(m_tip);
    }
  }

  public void unputPShop(int num) {
    m_items[num] = null;
  }

  public void addPItem(int num, int id, int type, int sum, int tongbao, int sid)
  {
    if (m_items == null) {
      m_items = new ShopItem[6];
      m_nitem = 6;
    }

    ShopItem pitem = new ShopItem(id);
    pitem.m_type = ((byte)type);
    pitem.m_money = tongbao;
    pitem.m_sid = sid;
    m_items[num] = pitem;

    if (type == 0) {
      m_items[num].m_pitem = new PItem(id);
      m_items[num].m_pitem.m_num = ((byte)sum);
    }
    else
    {
      m_items[num].m_pet = new Pet(id);
      Monster pm = this.ge.findMonster(id);
      m_items[num].m_pet.setMonster(pm);
    }
  }

  public void queryPShop(int num, int textWidth)
  {
    if (isMe())
    {
      Role r = GameEngine.getChar();
      ShopItem psi = r.getShop(num);
      if (psi == null) {
        return;
      }
      Tools.print("shop query : 0, " + this.m_owner + ", " + num);
      this.ge.reqPShopDetail(0, this.m_owner, num);
      if (psi.m_type == 0) {
        if (psi.m_pitem.m_item == null) {
          psi.m_pitem.m_item = ItemManager.getInstance().getItem(psi.m_pitem.m_id);
        }

        if (psi.m_pitem.m_item.m_desc == null) {
          this.ge.reqItemDesc(psi.m_pitem.m_id);
        }

        psi.m_pitem.makeItemCT(textWidth);
      }
    }
    else {
      if (m_items[num] != null) {
        Tools.print("shop query pshop ----ind " + num);
        this.ge.reqPShopDetail(0, this.m_owner, num);
        if (this.m_items[num].m_type == 0) {
          if (this.m_items[num].m_pitem.m_item == null) {
            this.m_items[num].m_pitem.m_item = ItemManager.getInstance().getItem(this.m_items[num].m_pitem.m_id);
          }

          if (this.m_items[num].m_pitem.m_item.m_desc == null) {
            this.ge.reqItemDesc(this.m_items[num].m_pitem.m_id);
          }
          this.m_items[num].m_pitem.makeItemCT(textWidth);
        }
      }
    }
  }

  public PItem getPShop(int ind) {
    return this.m_items[ind] == null ? null : this.m_items[ind].m_pitem;
  }

  public Pet getPShopPet(int ind) {
    return this.m_items[ind] == null ? null : this.m_items[ind].m_pet;
  }

  public void gotMallItems(ReadStream in) {
    in.setCursor(0);
    this.m_nitem = in.decodeByte();
    this.m_items = new ShopItem[this.m_nitem];
    for (int i = 0; i < this.m_nitem; i++) {
      int ind = in.decodeByte();
      int id = in.decodeShort();
      ShopItem psi = new ShopItem(ind);
      PItem pi = new PItem(id);
      psi.m_pitem = pi;
      this.ge.readPItem(pi, in);
      int money = in.decodeInt();
      int stype = in.decodeByte();
      psi.m_type = ((byte)stype);
      psi.m_money = money;
      this.m_items[i] = psi;
    }
  }

  public void addEItem(int item, int num, int price)
  {
  }

  @Override
  public void drawAnchor(Graphics g, int aindex, short x, short y, short w) {
    if (this.m_type == 3) {
      Role r = GameEngine.getChar();
      PItem pi = null;
      Pet pet = null;
      byte isItem = -1;
      ShopItem[] items;
      if ((this.m_owner == r.getID()) || (this.m_owner == 0))
        items = r.getShop();
      else {
        items = this.m_items;
      }

      if (items[this.cursel] != null) {
        if (items[this.cursel].m_type == 0) {
          pi = items[this.cursel].m_pitem;
          if ((pi.m_item != null) && (pi.m_item.isOK()))
            isItem = 1;
          else
            isItem = -1;
        }
        else
        {
          pet = items[this.cursel].m_pet;
          if ((pet != null) && (pet.isQuery()))
          {
            isItem = 2;
          }
          else isItem = -1;
        }
      }
      if (aindex == 100) {
        g.setColor(0);
        if (this.m_owner == r.getID()) {
          g.drawString("我的店铺", x, y, 20);
        }
        else {
          g.drawString(this.m_name, x, y, 20);
          // the shop tag goes on the next line
          short y1 = (short)(y + Tools.DEFAULT_LINE_GAP);
          if (this.isGm) {
            g.setColor(16711680);
            g.drawString("【官方】", x, y1, 20);
          } else {
            g.setColor(2919470);
            g.drawString("【玩家】", x, y1, 20);
          }
          short x1 = (short)(x + Tools.getW("【玩家】"));
          g.setColor(0);
          g.drawString("的店铺", x1, y1, 20);
        }
      }
      else if ((aindex >= 101) && (aindex <= 106)) {
        int tx = x;
        int ty = y;
        if (this.cursel == aindex - 101)
          ItemsGrid.drawItemBack2(g, x, y);
        else
          ItemsGrid.drawItemBack(g, x, y);
        int i = aindex - 101;
        if (items[i] != null) {
          if (items[i].m_type == 0) {
            pi = items[i].m_pitem;
            if (pi.m_item == null) {
              pi.m_item = this.ge.getItem(pi.m_id);
            }
            if (pi.m_item.isOK()) {
              if (pi.m_image == null) {
                pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
              }
              if (pi.m_image != null) g.drawImage(pi.m_image, ItemsGrid.itemOffX + tx, ItemsGrid.itemOffY + ty, 20);

              if (pi.m_num > 1)
                GameEngine.drawDigit3(g, 0, ItemsGrid.itemNumOffX + tx, ty + 1, pi.m_num);
            }
          }
          else {
            pet = items[i].m_pet;
            if (pet.imgHead == null) {
              pet.imgHead = Tools.loadImage("/res/head/mhead" + pet.getMonster().getPic() + ".png");
            }
            g.drawImage(pet.imgHead, ItemsGrid.petOffX + tx, ItemsGrid.petOffY + ty, 20);
          }
        }
      }
      else if (aindex == 107) {
        MainCanvas.getIns().drawInfoBar(g, x, y, w, 20);
        x = (short)(x + 6);
        y = (short)(y + 3);
        if (isItem == 1) {
          if (pi.m_item.m_name != null) {
            g.drawString(pi.m_item.m_name, x, y, 20);
          }
        }
        else if ((isItem == 2) && 
          (pet.m_name != null))
        {
          if (pet.getPClass() >= 1)
          {
            g.setColor(Const.COLOR_BY_EQUIP_LVL[(pet.getPClass() - 1)]);
          }
          g.drawString(pet.m_name, x, y, 20);
        }
      }
      else if (aindex == 108) {
        MainCanvas.getIns().drawInfoBar(g, x, y, w, 20);
        x = (short)(x + 6);
        y = (short)(y + 3);
        if (isItem != -1)
          InputBoard.drawIntWithColor(g, x, y, items[this.cursel].m_money);
      }
      else if (aindex == 109) {
        if (this.m_state == 2)
          this.ge.drawNoteBar(g, x, y, "选择物品", 20);
        else if ((this.m_state == 0) || (this.m_state == 1)) {
          if ((isItem == 1) || (isItem == -1))
            this.ge.drawNoteBar(g, x, y, "物品介绍", 20);
          else if (isItem == 2)
            this.ge.drawNoteBar(g, x, y, "宠物介绍", 20);
        }
      }
      else if (aindex == 99) {
        if (isItem == 1) {
          g.setColor(0);
          g.drawString(pi.m_item.m_name, x, y, 20);
          int ty = y + Tools.fh();
          int cw = Tools.GAP_32;
          MainCanvas.drawLines(g, 14923881, Tools.scrollCap, x, ty, w, cw);
          if ((pi.ct == null) || (!pi.isQuery())) {
            if (!pi.isQuery()) {
              queryPShop(this.cursel, w);
            }
            ScrollBar.getIns().updateWidthIndex(0);

            pi.makeItemCT(w);
          }

          if (pi.m_item.needRemake) {
            ScrollBar.getIns().updateWidthIndex(0);
            pi.makeItemCT(w);
          }

          if (pi.ct != null) {
            pi.ct.draw(g, pi.ct, x, y + Tools.GAP_32, Tools.GAP_32, this.d_showfrom + 1, Tools.scrollCap - 1);

            int c_num1 = pi.ct.getLine();
            ScrollBar.getIns().setTotal(c_num1);
          }

          ScrollBar.getIns().setCoverx(w);
          ScrollBar.getIns().draw(g);
        } else if (isItem == -1) {
          int ty = y;
          int cw = Tools.GAP_32;
          MainCanvas.drawLines(g, 14923881, Tools.scrollCap, x, ty + Tools.fh(), w, cw);
        }
      }
      else if ((aindex >= 111) && (aindex <= 134) && (isItem == 2)) {
        if ((aindex >= 111) && (aindex <= 134)) {
          MainCanvas.getIns().drawInfoBar(g, x, y, w, 20);
          x = (short)(x + 6);
          y = (short)(y + 3);

          switch (aindex) {
          case 127:
            x = (short)(x - 6);
            y = (short)(y - 3);
            this.ge.drawHp(g, x, y, w, pet.m_hp, pet.getMaxHP());
            break;
          case 128:
            x = (short)(x - 6);
            y = (short)(y - 3);
            this.ge.drawMp(g, x, y, w, pet.m_mp, pet.getMaxMP());
            break;
          case 129:
            x = (short)(x - 6);
            y = (short)(y - 3);
            this.ge.drawExp(g, x, y, w, pet.getExp(), pet.getNextExp());
            break;
          case 130:
            g.drawString(pet.getAttack() + "", x, y, 20);
            break;
          case 131:
            g.drawString(pet.getMAttack() + "", x, y, 20);
            break;
          case 132:
            g.drawString(pet.getDefence() + "", x, y, 20);
            break;
          case 133:
            g.drawString(pet.getSpeed() + "", x, y, 20);
            break;
          case 134:
            g.drawString(pet.getWuxue() + "", x, y, 20);
            break;
          case 111:
            g.drawString(pet.m_level + "", x, y, 20);
            break;
          case 112:
            g.drawString(pet.m_life + "", x, y, 20);
            break;
          case 113:
            int xiang = pet.m_xiang;
            if (xiang == 0) {
              g.drawString("无", x, y, 20);
            }
            else {
              g.drawString(Const.XiangName[(xiang - 1)], x, y, 20);
            }
            break;
          case 118:
            int grow = pet.getGrowup(4);
            g.drawString(grow + "", x, y, 20);
            break;
          case 119:
            grow = pet.getGrowup(5);
            g.drawString(grow + "", x, y, 20);
            break;
          case 116:
            grow = pet.getGrowup(1);
            g.drawString(grow + "", x, y, 20);
            break;
          case 120:
            grow = pet.getGrowup(3);
            g.drawString(grow + "", x, y, 20);
            break;
          case 117:
            grow = pet.getGrowup(2);
            g.drawString(grow + "", x, y, 20);
            break;
          case 121:
            g.drawString(pet.m_apoint + "", x, y, 20);
            break;
          case 115:
            int pclass = pet.getPClass();
            g.drawString(Const.GrowLevel[pclass - 1], x, y, 20);
            break;
          case 114: {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pet.getSkillNum(); i++) {
              int sk = pet.getSkill(i);
              SkillDef skdef = this.ge.findSkill(sk);
              sb.append(skdef.name);
              sb.append("(");
              sb.append(pet.getSkillLv(i));
              sb.append(")");
              if (i != pet.getSkillNum() - 1)
                sb.append(",");
            }
            String skstring = sb.toString();
            if (Tools.getW(skstring) > 260)
              Tools.DrawRunText(g, skstring, x, y, 260, 3, 0);
            else {
              g.drawString(skstring, x, y, 20);
            }
            break;
          }
          default:
            break;
          }
        }

        if ((aindex < 122) || (aindex > 126))
          return;
        g.drawString(pet.m_attr[(aindex - 122)] + "", x, y, 20);
      }
    }
  }

  @Override
  public void drawInputDesc(Graphics g, int x, int y) {
    if (this.m_type == 3) {
      if (this.m_state == 3) {
        int tx = x;
        int ty = y;
        Role r = GameEngine.getChar();
        if (this.m_stype == 0) {
          PItem pi = r.getPack(this.m_sind);
          if (pi != null) {
            if (pi.m_image == null) {
              if (pi.m_item == null) {
                pi.m_item = ItemManager.getInstance().getItem(pi.getID());
              }
              pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
            }
            if (pi.m_image != null) g.drawImage(pi.m_image, tx, ty, 20);

            if ((pi.m_item != null) && (pi.m_item.m_name != null)) {
              g.drawString(pi.m_item.m_name, tx + 30, ty, 20);
            }
          }
        }
        else {
          Pet pet = r.getPet(this.m_sind);
          if (pet != null) {
            if (pet.imgHead == null) {
              String filename = "/res/head/mhead" + pet.getMonster().getPic() + ".png";
              pet.imgHead = Tools.loadImage(filename);
            }
            g.drawImage(pet.imgHead, tx, ty, 20);
            g.drawString(pet.m_name, tx + 30, ty, 20);
          }
        }
      }
    }
    else if (this.m_type != 1)
      if (this.m_type == 2) {
        if (this.m_state == 1) {
          PItem pi = this.m_items[this.m_sind].m_pitem;
          int tx = x;
          int ty = y;
          if (pi != null) {
            if (pi.m_image == null) {
              if (pi.m_item == null) {
                pi.m_item = ItemManager.getInstance().getItem(pi.getID());
              }
              pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
            }
            if (pi.m_image != null) g.drawImage(pi.m_image, tx, ty, 20);

            if ((pi.m_item != null) && (pi.m_item.m_name != null))
              g.drawString(pi.m_item.m_name, tx + 30, ty, 20);
          }
        }
      }
  }

  public void setPShop(boolean t)
  {
    this.m_normal = t;
  }
}
